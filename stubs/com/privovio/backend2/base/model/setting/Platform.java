/* Stand-in for the backend2 client library's client platform. */
package com.privovio.backend2.base.model.setting;

public enum Platform { Android }
