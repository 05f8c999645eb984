package stubserver;

class Tests {

    static void register(StubServer s) {
    }
}
