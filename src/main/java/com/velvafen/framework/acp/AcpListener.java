/*
 * Callback interface with a success method and a failure method; the failure method receives a
 * list of permission strings.
 */
package com.velvafen.framework.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
