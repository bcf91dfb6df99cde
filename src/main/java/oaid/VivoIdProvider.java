/*
 * Content-provider OAID source with a fixed authority and path.
 */
package oaid;

/**
 * VIVO
 */
public class VivoIdProvider extends ContentIdProvider {
    public VivoIdProvider() {
        super("com.vivo.vms.IdProvider", "IdentifierId/OAID");
    }
}
