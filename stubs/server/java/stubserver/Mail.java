package stubserver;

class Mail {

    static void register(StubServer s) {
    }
}
