/* Stand-in for the WeWork (企业微信) SDK message base class, not served on Maven Central. */
package com.tencent.wework.api.model;

public class BaseMessage {
}
