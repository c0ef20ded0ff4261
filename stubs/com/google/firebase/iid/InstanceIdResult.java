// Stand-in for Firebase Instance ID's result: the instance token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
