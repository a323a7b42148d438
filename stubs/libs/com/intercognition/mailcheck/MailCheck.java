// Stand-in for the mailcheck library (com.intercognition.mailcheck), used because no registry serves it.
package com.intercognition.mailcheck;

import com.intercognition.mailcheck.config.DefaultConfiguration;

import java.util.List;
import java.util.Locale;

/**
 * Suggests a corrected address when the domain is one typo away from a common mail domain
 * (at most 2 edits, and no more than one edit per 4 characters), or else when no part after a
 * dot is a known top-level domain but one such part is one edit away from one. Edits are
 * insertions, deletions, substitutions and swaps of neighbouring characters.
 */
public class MailCheck {
    private final DefaultConfiguration mConfig;

    public MailCheck(DefaultConfiguration config) {
        mConfig = config;
    }

    /** Returns null when the address looks right or cannot be split into address and domain. */
    public EmailAddress suggest(String email) {
        if (email == null) {
            return null;
        }
        email = email.trim();
        int at = email.lastIndexOf('@');
        if (at <= 0 || at == email.length() - 1) {
            return null;
        }
        String address = email.substring(0, at);
        String domain = email.substring(at + 1).toLowerCase(Locale.ROOT);
        String closest = closest(domain, mConfig.getDomains());
        int distance = distance(domain, closest);
        if (distance == 0) {
            return null;
        } else if (distance <= 2 && distance * 4 <= closest.length()) {
            return new EmailAddress(address, closest);
        }
        // Each part after a dot may be the top-level domain ("co.uk", "uk").
        List<String> tlds = mConfig.getTopLevelDomains();
        EmailAddress suggestion = null;
        for (int dot = domain.indexOf('.'); dot > 0; dot = domain.indexOf('.', dot + 1)) {
            String tld = domain.substring(dot + 1);
            if (tlds.contains(tld)) {
                return null;
            }
            String closestTld = closest(tld, tlds);
            if (suggestion == null && distance(tld, closestTld) == 1) {
                suggestion = new EmailAddress(address, domain.substring(0, dot + 1) + closestTld);
            }
        }
        return suggestion;
    }

    private static String closest(String word, List<String> candidates) {
        String best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (String candidate : candidates) {
            int d = distance(word, candidate);
            if (d < bestDistance) {
                best = candidate;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Edit distance in which a swap of two neighbouring characters counts as one edit. */
    private static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            for (int j = 0; j <= b.length(); j++) {
                if (i == 0 || j == 0) {
                    d[i][j] = i + j;
                    continue;
                }
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }
}
