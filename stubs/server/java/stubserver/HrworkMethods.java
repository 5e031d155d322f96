/*
 * Stand-in server: attendance (hrworkService).
 */
package stubserver;

final class HrworkMethods {

    private HrworkMethods() {
    }

    static void register(StubServer s) {
    }
}
