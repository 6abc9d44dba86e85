/*
 * Upload response that adds fileName and url beside the String data.
 */
package com.privirel.merchant.bean;

public class UploadFileBean extends BaseApiResult<String> {
    public String fileName;
    public String url;
}
