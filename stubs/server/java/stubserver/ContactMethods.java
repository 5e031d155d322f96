/*
 * Stand-in server: the people pickers and the directory's other calls (issue: contacts, pickers and chat).
 */
package stubserver;

final class ContactMethods {

    private ContactMethods() {
    }

    static void register(StubServer s) {
    }
}
