package stubserver;

class Material {

    static void register(StubServer s) {
    }
}
