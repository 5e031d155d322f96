/*
 * Stand-in server: workflows, part two (forward, distribution, undertake, add signer, secretary, free flow,
 * withdraw, flow chart, history, signature), on the workflow state that TraceMethods keeps.
 */
package stubserver;

final class TraceFlowMethods {

    private TraceFlowMethods() {
    }

    static void register(StubServer s) {
    }
}
