package stubserver;

class Shop {

    static void register(StubServer s) {
    }
}
