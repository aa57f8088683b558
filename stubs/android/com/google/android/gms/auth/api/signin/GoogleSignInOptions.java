// Stand-in for play-services-auth's GoogleSignInOptions: which account fields sign-in asks for.
package com.google.android.gms.auth.api.signin;

/**
 * Only id and e-mail flags exist here; the real options also hold profile, scopes and token
 * requests.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(true, false);

    private final boolean id;
    private final boolean email;

    private GoogleSignInOptions(boolean id, boolean email) {
        this.id = id;
        this.email = email;
    }

    public boolean isIdRequested() {
        return id;
    }

    public boolean isEmailRequested() {
        return email;
    }

    public static final class Builder {
        private boolean id;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            id = options.id;
            email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(id, email);
        }
    }
}
