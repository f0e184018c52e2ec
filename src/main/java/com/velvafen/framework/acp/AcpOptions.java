/*
 * Its Builder holds the permission array, and build hands the same array to the options that
 * Acp.request reads.
 */
package com.velvafen.framework.acp;

/**
 * The permissions one Acp request asks for.
 */
public class AcpOptions {

    private final String[] mPermissions;

    private AcpOptions(Builder builder) {
        mPermissions = builder.mPermissions;
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public static class Builder {

        private String[] mPermissions;

        /**
         * The varargs array is kept as given, without a copy.
         */
        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
