/*
 * Converts between database ProductEntity rows and Product models in both directions, one at a
 * time or in bulk. The collection overloads delegate to the single-item transforms and drop any
 * null results, so null elements in the input are skipped. Mapping loses isPairingMode:
 * entity-to-product always sets it to false, and product-to-entity never writes it.
 */
package com.daltanor.cherry.repository.mapper;

import com.daltanor.cherry.model.Product;
import com.daltanor.database.entity.ProductEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HeadSetDataMapper {
    @Inject
    public HeadSetDataMapper() {
    }

    /**
     * Returns null for a null entity. The entity's Bluetooth name becomes Product.name, and
     * pairing mode is fixed at false.
     */
    public Product transform(ProductEntity productEntity) {
        Product product = null;
        if (productEntity != null) {
            product = Product.createDevice(
                    productEntity.getId(),
                    productEntity.getEid(),
                    productEntity.getBluetoothName(),
                    productEntity.getDisplayName(),
                    productEntity.getAddress(),
                    false,
                    productEntity.getSerialNumber(),
                    productEntity.getFirmwareVersion());
        }
        return product;
    }

    /**
     * Null elements map to null and are left out, so the result can be shorter than the input. A
     * null collection itself throws NullPointerException when iterated.
     */
    public List<Product> transform(Collection<ProductEntity> productEntityList) {
        final List<Product> productList = new ArrayList<>();
        Product product;
        for (ProductEntity productEntity : productEntityList) {
            product = transform(productEntity);
            if (product != null) {
                productList.add(product);
            }
        }
        return productList;
    }

    /**
     * Returns null for null input; id, eid, names, address, serial number and firmware version are
     * copied back one-to-one.
     */
    public ProductEntity transform(Product product) {
        ProductEntity productEntity = null;
        if (product != null) {
            productEntity = new ProductEntity();
            productEntity.setId(product.id);
            productEntity.setEid(product.eid);
            productEntity.setBluetoothName(product.name);
            productEntity.setDisplayName(product.displayName);
            productEntity.setAddress(product.address);
            productEntity.setSerialNumber(product.serialNumber);
            productEntity.setFirmwareVersion(product.firmwareVersion);
        }
        return productEntity;
    }

    /**
     * Named differently from transform because the two collection overloads would have the same
     * erasure. Null products are skipped, and a null collection throws when iterated.
     */
    public List<ProductEntity> transformToEntities(Collection<Product> products) {
        final List<ProductEntity> productEntities = new ArrayList<>();
        ProductEntity productEntity;
        for (Product product : products) {
            productEntity = transform(product);
            if (productEntity != null) {
                productEntities.add(productEntity);
            }
        }
        return productEntities;
    }
}
