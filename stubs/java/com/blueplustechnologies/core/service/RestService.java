// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import java.util.Arrays;
import java.util.List;

public abstract class RestService {
    private RestTemplate restTemplate;

    // the backend's base URL: a setting, this machine unless told otherwise
    public static String baseUrl() {
        return System.getProperty("core.api.url", "http://localhost:8080/api");
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        this.restTemplate = restTemplate;
    }

    // null when the backend can't be reached or refuses
    protected <T> T get(Class<T> type, String path, Object... vars) {
        try {
            return restTemplate.getForObject(baseUrl() + path, type, vars);
        } catch (RuntimeException e) {
            return null;
        }
    }

    protected <T> T post(Class<T> type, String path, Object body) {
        try {
            return restTemplate.postForObject(baseUrl() + path, body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    protected static <T> List<T> list(T[] items) {
        return items == null ? null : Arrays.asList(items);
    }
}
