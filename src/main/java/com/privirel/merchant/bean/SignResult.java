package com.privirel.merchant.bean;

/*{"code":200,"data":"操作成功"}*/
public class SignResult extends BaseApiResult<String> {
}
