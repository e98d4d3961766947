package com.caldavel.shop.bean;

/**
 * The basic product facts shown on the goods detail pages. An empty field hides its row.
 */
public class ProductInfoBean {
    private String m_short_name;
    private String brand;
    private String name;
    private String material;
    private String size;
    private String model;
    private String spec;

    public String getM_short_name() {
        return m_short_name;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getMaterial() {
        return material;
    }

    public String getSize() {
        return size;
    }

    public String getModel() {
        return model;
    }

    public String getSpec() {
        return spec;
    }
}
