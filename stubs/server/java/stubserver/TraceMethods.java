/*
 * Stand-in server: workflows.
 */
package stubserver;

final class TraceMethods {

    private TraceMethods() {
    }

    static void register(StubServer s) {
    }
}
