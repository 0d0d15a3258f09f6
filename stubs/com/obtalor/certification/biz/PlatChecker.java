/*
 * Stand-in for the channel's real-name check in the maker's certification module: it asks the same way.
 */
package com.obtalor.certification.biz;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.listener.CertificationCallback;

public class PlatChecker {

    public static void showChannelCertification(CertificationCallback callback) {
        CertifiactionAPI.showCertification(callback);
    }
}
