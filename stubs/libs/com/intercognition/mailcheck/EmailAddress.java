// Stand-in for the mailcheck library (com.intercognition.mailcheck), used because no registry serves it.
package com.intercognition.mailcheck;

/** An address split at its last '@'; toString() joins the two parts again. */
public class EmailAddress {
    private final String mAddress;
    private final String mDomain;

    public EmailAddress(String address, String domain) {
        mAddress = address;
        mDomain = domain;
    }

    @Override
    public String toString() {
        return mAddress + "@" + mDomain;
    }
}
