package unnamed;

/**
 * What this build supports, fixed when it is built.
 */
public class BuildFlags {

    public static final boolean envelopeSupported = true;
}
