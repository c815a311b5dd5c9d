/*
 * Serializable credential entry whose private string fields are reached only through plain getters
 * and setters: an id, the service name and phone, and the certificate name and price.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

public class CredentialsModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String serviceName;
    private String certificatesName;
    /**
     * The price is stored as a string, so any arithmetic needs parsing by the caller.
     */
    private String certificatesPrice;
    private String id;

    private String servicePhone;


    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCertificatesName() {
        return certificatesName;
    }

    public void setCertificatesName(String certificatesName) {
        this.certificatesName = certificatesName;
    }

    public String getCertificatesPrice() {
        return certificatesPrice;
    }

    public void setCertificatesPrice(String certificatesPrice) {
        this.certificatesPrice = certificatesPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }
}
