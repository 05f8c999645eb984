package sylarix.thecavalier;

/**
 * Permission names declared by the application.
 */
public final class Manifest {

    /**
     * The string must stay equal to the permission name the application declares.
     */
    public static final class permission {
        /**
         * Permission for receiving cloud-to-device messages.
         */
        public static final String C2D_MESSAGE = "sylarix.thecavalier.permission.C2D_MESSAGE";
    }
}
