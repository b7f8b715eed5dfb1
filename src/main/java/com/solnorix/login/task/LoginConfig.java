/*
 * Per-app login settings: whether to RSA-encrypt, whether to show progress, client and domain ids,
 * and the login API path.
 */
package com.solnorix.login.task;

/**
 * 应用登录配置，区分各应用的登录信息
 */
public interface LoginConfig {
    
    /**
     * 是否对数据进行rsa加密
     */
    boolean isEncrypted();
    
    boolean shouldShowProgress();
    
    /**
     * clientId用来区分app，一般与domainId配套使用
     */
    int getClientId();
    
    /**
     * domainId一般与clientId配套使用
     */
    int getDomainId();
    
    String getApiUrl();
}
