/*
 * Stand-in for the certification module's callback (the maker's module is served by no registry).
 */
package com.obtalor.certification.listener;

public interface CertificationCallback {

    void OnSuccess(Object result);

    void onFail(Object errCode);
}
