/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.utilities;

import java.security.MessageDigest;

import com.css.workflow.api.RootException;

public class MiscUtilities {

    /** The stored form of a password: the lower-case hex MD5 of its UTF-8 bytes. */
    public static String passwordDigest(String password) throws RootException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RootException("password digest failed", e);
        }
    }
}
