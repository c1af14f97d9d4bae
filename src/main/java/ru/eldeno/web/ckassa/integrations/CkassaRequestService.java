package ru.eldeno.web.ckassa.integrations;

/**
 * Posts to ckassa over HTTPS with a client certificate; the shown implementation returns null on
 * any failure.
 */
public interface CkassaRequestService {

    /**
     * http пост-запросы
     *
     * @param keyFileName     имя файла сертификата
     * @param keyFilePassword пароль к сертификату
     * @param url             url
     * @param postData        данные для пост-запроса
     * @param responseType    ожидаемый тип ответа
     * @return ответ
     */
    <T> T doPostRequest(String keyFileName, String keyFilePassword, String url, Object postData, Class<T> responseType);
}
