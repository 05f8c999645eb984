package stubserver;

class Dashboard {

    static void register(StubServer s) {
    }
}
