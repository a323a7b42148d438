// Stand-in for the mailcheck library (com.intercognition.mailcheck), used because no registry serves it.
package com.intercognition.mailcheck.config;

import java.util.Arrays;
import java.util.List;

/** Common mail domains and top-level domains that MailCheck compares a typed domain with. */
public class DefaultConfiguration {
    public List<String> getDomains() {
        return Arrays.asList("gmail.com", "googlemail.com", "yahoo.com", "ymail.com", "hotmail.com",
                "outlook.com", "live.com", "msn.com", "aol.com", "icloud.com", "me.com", "mac.com",
                "comcast.net", "att.net", "verizon.net", "sbcglobal.net", "cox.net", "charter.net",
                "protonmail.com", "mail.com", "gmx.com", "gmx.de", "web.de", "yahoo.co.uk",
                "hotmail.co.uk", "btinternet.com");
    }

    public List<String> getTopLevelDomains() {
        return Arrays.asList("com", "net", "org", "edu", "gov", "mil", "info", "biz", "us", "ca",
                "co", "io", "me", "uk", "co.uk", "org.uk", "ac.uk", "au", "com.au", "de", "fr",
                "nl", "ie", "nz", "co.nz", "in", "eu", "health");
    }
}
