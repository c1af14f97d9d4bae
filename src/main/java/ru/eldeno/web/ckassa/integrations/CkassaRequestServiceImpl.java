/*
 * Sends HTTPS POST requests that present a client certificate, and maps each reply to a type the
 * caller asks for. Each doPostRequest call reads the PKCS12 key file, builds an SSL context from
 * it and wraps a new Apache HttpClient in a request factory. It then builds a RestTemplate on that
 * factory, adds the injected interceptor and posts once. Nothing is cached between calls, so the
 * key file is read again on every request. Key-loading failures and RestClientException failures
 * are logged and end in a null return rather than an exception.
 */
package ru.eldeno.web.ckassa.integrations;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import ru.eldeno.web.exceptions.RequestException;

@Service
public class CkassaRequestServiceImpl implements CkassaRequestService {
    private static final Logger log = LoggerFactory.getLogger(CkassaRequestServiceImpl.class);

    /**
     * Set once by Spring through the setter below, then added to every RestTemplate this class
     * builds.
     */
    private ClientHttpRequestInterceptor clientHttpRequestInterceptor;

    @Autowired
    public void setClientHttpRequestInterceptor(ClientHttpRequestInterceptor clientHttpRequestInterceptor) {
        this.clientHttpRequestInterceptor = clientHttpRequestInterceptor;
    }

    /**
     * Returns the deserialized body, or null on a caught failure; postForObject also returns null
     * when the reply has no body, so a null result does not by itself mean an error.
     */
    @Override
    public <T> T doPostRequest(String keyFileName, String keyFilePassword, String url, Object postData, Class<T> responseType) {
        try {
            // сложим необходимые данные
            RestTemplate restTemplate = getRestTemplate(keyFileName, keyFilePassword);
            // получим ответ
            return restTemplate.postForObject(url, postData, responseType);
        } catch (RequestException | RestClientException e) {
            // Logs only the url with the exception, never the key file name or password.
            log.error("doPostRequest url={}", url, e);
        }
        return null;
    }

    private RestTemplate getRestTemplate(String keyFileName, String keyFilePassword) throws RequestException {
        RestTemplate restTemplate = new RestTemplate(clientHttpRequestFactory(keyFileName, keyFilePassword));
        // A new RestTemplate starts with no interceptors, so after this step the injected
        // interceptor is the only one in its chain.
        List<ClientHttpRequestInterceptor> interceptors = restTemplate.getInterceptors();
        interceptors.add(clientHttpRequestInterceptor);
        restTemplate.setInterceptors(interceptors);
        return restTemplate;
    }

    /**
     * Turns every exception thrown while building the client, checked or runtime, into
     * RequestException, so the callers handle a single type.
     */
    private HttpComponentsClientHttpRequestFactory clientHttpRequestFactory(String keyFileName, String keyFilePassword) throws RequestException {
        CloseableHttpClient httpClient;
        try {
            httpClient = getCloseableHttpClient(keyFileName, keyFilePassword);
        } catch (Exception e) {
            throw new RequestException(e);
        }
        HttpComponentsClientHttpRequestFactory clientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory();
        clientHttpRequestFactory.setHttpClient(httpClient);
        return clientHttpRequestFactory;
    }

    /**
     * Builds a client that presents the key from keyFileName. One password unlocks both the store
     * and its private key, so a file whose key password differs from its store password fails with
     * UnrecoverableKeyException.
     */
    private CloseableHttpClient getCloseableHttpClient(String keyFileName, String keyFilePassword) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException {
        // The file must be in PKCS12 format; a file in another key-store format fails inside load.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        FileInputStream instream = new FileInputStream(new File(keyFileName));
        try {
            // A wrong password throws here, and the finally block still closes the stream.
            keyStore.load(instream, keyFilePassword.toCharArray());
        } finally {
            instream.close();
        }

        // client certificate from the PKCS12 key store
        SSLContext sslcontext = SSLContexts.custom()
                .loadKeyMaterial(keyStore, keyFilePassword.toCharArray())
                .build();
        // No trust material is loaded, so the server certificate is checked by the JVM's default
        // trust managers, and its host name is checked against the url host.
        SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                sslcontext,
                                   SSLConnectionSocketFactory.getDefaultHostnameVerifier());
        // The client serves this one call and is not closed, so no connection is kept in its pool.
        return HttpClients.custom()
                          .setSSLSocketFactory(sslsf)
                          .setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE)
                          .build();
    }
}
