/*
 * Stand-in for oracle.security.pki.OraclePKIProvider: the security provider "OraclePKI" whose
 * KeyStore type PKCS12 reads wallets (PKCS#12 files). The work is done by the JDK's PKCS12
 * keystore.
 */
package oracle.security.pki;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

public final class OraclePKIProvider extends Provider {

    public OraclePKIProvider() {
        super("OraclePKI", "1.0", "Wallet (PKCS#12) keystore");
        // Only the PKCS12 KeyStore type is registered in this stub, unlike the real OraclePKI
        // provider, which also offers an SSO type for auto-login wallets that open without a
        // password.
        putService(new Provider.Service(this, "KeyStore", "PKCS12", WalletKeyStore.class.getName(), null, null));
    }

    /**
     * The PKCS12 KeyStore of this provider, over the JDK's PKCS12 keystore.
     */
    public static final class WalletKeyStore extends KeyStoreSpi {

        private final KeyStore _ks;

        public WalletKeyStore() throws KeyStoreException {
            _ks = KeyStore.getInstance("PKCS12");
        }

        public Key engineGetKey(String alias, char[] password)
            throws NoSuchAlgorithmException, UnrecoverableKeyException {
            try {
                return _ks.getKey(alias, password);
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return call(() -> _ks.getCertificateChain(alias));
        }

        public Certificate engineGetCertificate(String alias) {
            return call(() -> _ks.getCertificate(alias));
        }

        public Date engineGetCreationDate(String alias) {
            return call(() -> _ks.getCreationDate(alias));
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
            _ks.setKeyEntry(alias, key, password, chain);
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
            throws KeyStoreException {
            _ks.setKeyEntry(alias, key, chain);
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            _ks.setCertificateEntry(alias, cert);
        }

        public void engineDeleteEntry(String alias) throws KeyStoreException {
            _ks.deleteEntry(alias);
        }

        public Enumeration<String> engineAliases() {
            return call(() -> _ks.aliases());
        }

        public boolean engineContainsAlias(String alias) {
            return call(() -> _ks.containsAlias(alias));
        }

        public int engineSize() {
            return call(() -> _ks.size());
        }

        public boolean engineIsKeyEntry(String alias) {
            return call(() -> _ks.isKeyEntry(alias));
        }

        public boolean engineIsCertificateEntry(String alias) {
            return call(() -> _ks.isCertificateEntry(alias));
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return call(() -> _ks.getCertificateAlias(cert));
        }

        public void engineStore(OutputStream stream, char[] password)
            throws IOException, NoSuchAlgorithmException, CertificateException {
            try {
                _ks.store(stream, password);
            } catch (KeyStoreException e) {
                throw new IOException(e.getMessage(), e);
            }
        }

        public void engineLoad(InputStream stream, char[] password)
            throws IOException, NoSuchAlgorithmException, CertificateException {
            _ks.load(stream, password);
        }

        private interface Call<T> {
            T run() throws KeyStoreException;
        }

        /** The KeyStore is loaded before any of these calls, so its KeyStoreException cannot occur. */
        private static <T> T call(Call<T> c) {
            try {
                return c.run();
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
