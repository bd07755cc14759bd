/*
 * Mutable data holder for a device record, built through the static createDevice factory, which
 * fills every public field. Equality and hashing use only the address. Two instances with the same
 * address but different ids or names are therefore equal, and hash-based collections keep just one
 * of them.
 */
package com.daltanor.cherry.model;

public class Product {

    public int id;
    public int eid;
    public String name;
    public String address;

    public String displayName;
    public String serialNumber;
    public String firmwareVersion;
    public boolean isPairingMode;
    
    /**
     * Sets every field from the arguments in one step; note that the parameter order puts
     * displayName before address, unlike the order of the field declarations.
     */
    public static Product createDevice(int id, int eid, String name, String displayName, String address, boolean isPairingMode, String serialNumber, String firmwareVersion) {
        Product bleProduct = new Product();
        bleProduct.id = id;
        bleProduct.eid = eid;
        bleProduct.name = name;
        bleProduct.displayName = displayName;
        bleProduct.address = address;
        bleProduct.serialNumber = serialNumber;
        bleProduct.firmwareVersion = firmwareVersion;
        bleProduct.isPairingMode = isPairingMode;
        return bleProduct;
    }

    @Override
    public String toString() {
        return "Product{" +
                "id=" + id +
                ", eid='" + eid + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", displayName='" + displayName + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", isPairingMode='" + isPairingMode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        // Because the address must be non-null, an instance with a null address equals only itself
        // (through the identity check), even when the other address is also null.
        Product that = ((Product) o);

        // Products are identified by their address only
        return address != null && address.equals(that.address);
    }

    /**
     * A null address hashes to 0, which stays consistent with equals because null-address products
     * equal only themselves.
     */
    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }
}
