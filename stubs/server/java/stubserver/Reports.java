package stubserver;

class Reports {

    static void register(StubServer s) {
    }
}
