/*
 * Stand-in server: internal mail.
 */
package stubserver;

final class MailMethods {

    private MailMethods() {
    }

    static void register(StubServer s) {
    }
}
