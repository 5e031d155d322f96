/*
 * Stand-in server: the document centre (fileService).
 */
package stubserver;

final class FileMethods {

    private FileMethods() {
    }

    static void register(StubServer s) {
    }
}
