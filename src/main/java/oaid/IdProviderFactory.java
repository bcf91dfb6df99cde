/*
 * Maps a device brand string to the OAID provider for that brand's devices. The brand is first
 * turned into a vendor code, then the code is switched on. Brands are compared case-sensitively
 * against upper-case names.
 */
package oaid;

public abstract class IdProviderFactory {
    private static int vendorCode;

    public static IdProvider createForBrand(String brand) {
        if (brand.equals("SAMSUNG")) {
            vendorCode = 10;
        }
        if (brand.equals("XIAOMI")) {
            vendorCode = 5;
        }
        if (brand.equals("BLACKSHARK")) {
            vendorCode = 4;
        }
        if (brand.equals("IQOO")) {
            vendorCode = 1;
        }
        if (brand.equals("OPPO")) {
            vendorCode = 0;
        }
        if (brand.equals("VIVO")) {
            vendorCode = 2;
        }
        if (brand.equals("HONOR")) {
            vendorCode = 6;
        }
        if (brand.equals("MEIZU")) {
            vendorCode = 9;
        }
        if (brand.equals("REDMI")) {
            vendorCode = 3;
        }
        if (brand.equals("HUA_WEI")) {
            vendorCode = 7;
        }
        if (brand.equals("HUAWEI")) {
            vendorCode = 8;
        }
        // Codes group brands that share a provider: 3, 4 and 5 all get ReflectIdProvider, 1 and 2
        // share one content-provider class, and 6 to 8 share another class.
        switch (vendorCode) {
            case 2:
            case 1:
                return new VivoIdProvider();
            case 3:
            case 4:
            case 5:
                return new ReflectIdProvider();
            case 6:
            case 7:
            case 8:
                return new HuaweiIdProvider();
            case 9:
                return new MeizuIdProvider();
            case 10:
                return new SamsungIdProvider();
            case 0:
                return new OppoIdProvider();
        }
        return null;
    }
}
