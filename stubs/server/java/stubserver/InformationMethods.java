/*
 * Stand-in server: notices, news and picture news (informationService).
 */
package stubserver;

final class InformationMethods {

    private InformationMethods() {
    }

    static void register(StubServer s) {
    }
}
