/*
 * Plain data holder for an update record: a download address, a package name, a platform and a
 * remark. Each is a public string with a getter and setter, and there is no validation.
 */
package com.tools.photolab.effect.bean;

public class SoftUpdateBean {
    /**
     * The fields are public and can be written directly, bypassing the setters. Nothing here
     * checks them for null.
     */
    public String download_url;
    public String package_name;
    public String platform;
    public String remark;

    public String getDownload_url() {
        return this.download_url;
    }

    public String getPackage_name() {
        return this.package_name;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
