/*
 * Stand-in server: the update check and the report centre.
 */
package stubserver;

final class UpdateMethods {

    private UpdateMethods() {
    }

    static void register(StubServer s) {
    }
}
