/*
 * Downloads the catalogue from a remote server as JSON and stores it through DatabaseHelper, one
 * level at a time: categories, then the sub categories of each category, then the product list of
 * each sub category, then each product's details. fullDataFetch sets this order. It runs each
 * level's requests on a thread pool and waits for that pool to end before it reads the stored rows
 * that feed the next level. Each fetch method sends the ETag it last saved, under a per-item
 * SharedPreferences key, as If-None-Match. It stores the body only on status 200 and saves the new
 * ETag after that, and it does nothing when no active network is reported.
 */
package com.dalbetro.rrbcataloguelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalbetro.rrbcataloguelibrary.objects.Categories;
import com.dalbetro.rrbcataloguelibrary.objects.Literature;
import com.dalbetro.rrbcataloguelibrary.objects.Product;
import com.dalbetro.rrbcataloguelibrary.objects.Products;
import com.dalbetro.rrbcataloguelibrary.objects.SubCategories;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class RemoteDataFetcher {
    /**
     * Runs on the calling thread and returns only after every pool has terminated. Categories are
     * fetched directly on this thread, with the passed helper. Each pooled task gets its own
     * helper from DatabaseHelper.getInstance(ctx). The outer helper is used for the categories
     * fetch and to read back stored rows between levels.
     */
    public static void fullDataFetch(final Context ctx, final DatabaseHelper helper) {
        Log.d(Constants.TAG, "Start fullDataFetch");
        //get categories
        fetchSaveCategories(ctx, helper);
        //get subCategories
        int nThreads = Runtime.getRuntime().availableProcessors() * 2;

        // The pool size is twice the processor count: for example, 4 cores give 8 threads, as both
        // the core and the maximum size. The unbounded LinkedBlockingQueue holds every extra task,
        // so execute does not reject work while the pool is open. The two later pools are sized
        // the same way.
        ThreadPoolExecutor subCategoriesExecutor =
                new ThreadPoolExecutor(nThreads, nThreads, 120, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());

        // Categories are read back from the helper, not from the HTTP response, so a 304 or a
        // failed fetch still walks whatever categories the helper already holds.
        for (final Categories cat : helper.getCategories()) {
            subCategoriesExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
                    // cat is captured as a final loop variable, so each task carries its own
                    // category ID.
                    fetchSaveSubCategories(ctx, cat.ID, helper);
                }
            });
        }

        // shutdown refuses new tasks but lets the queued ones run. awaitTermination then polls in
        // 10-second steps, logging on each step, so sub category rows are read back only after
        // every sub category task has returned.
        subCategoriesExecutor.shutdown();

        try {
            while (!subCategoriesExecutor.awaitTermination(10, TimeUnit.SECONDS))
                Log.d(Constants.TAG, "Waiting For subCategoriesExecutor to finish");
        } catch (InterruptedException e) {
            // If the wait is interrupted, the stack trace is printed and the method goes on to the
            // products level without waiting any longer.
            e.printStackTrace();
        }

        //get products
        ThreadPoolExecutor productsExecutor =
                new ThreadPoolExecutor(nThreads, nThreads, 120, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
        // Uses the same submit, shutdown and wait pattern as the sub category level, with one
        // product-list request for each sub category the helper returns.
        for (final SubCategories subCat : helper.getAllSubCategories()) {
            productsExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
                    fetchSaveProducts(ctx, subCat.ID, helper);
                }
            });
        }
        productsExecutor.shutdown();

        try {
            while (!productsExecutor.awaitTermination(10, TimeUnit.SECONDS))
                Log.d(Constants.TAG, "Waiting For productsExecutor to finish");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //get product details
        ThreadPoolExecutor productExecutor =
                new ThreadPoolExecutor(nThreads, nThreads, 120, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
        // Sends one detail request for each product row the helper returns, then waits in the same
        // way before the method ends.
        for (final Products prod : helper.getAllProducts()) {
            productExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
                    fetchSaveProduct(ctx, prod.ID, helper);
                }
            });
        }
        productExecutor.shutdown();
        try {
            while (!productExecutor.awaitTermination(10, TimeUnit.SECONDS))
                Log.d(Constants.TAG, "Waiting For productExecutor to finish");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Asks for a garbage collection once all three pools are done; the JVM is free to ignore
        // the request.
        System.gc();
        Log.d(Constants.TAG, "End fullDataFetch");
    }

    /**
     * On status 200 the array goes to insertCategories. Any other status returned without an
     * exception, such as 304 in reply to the saved ETag, leaves both the database and the stored
     * ETag untouched. Unlike the other fetch methods, this one logs when no network is available.
     */
    public static void fetchSaveCategories(Context ctx, DatabaseHelper helper) {
        if (isNetworkAvailable(ctx)) {
            final String category_url;
            SharedPreferences prefs = ctx.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
            // A null value means no earlier call saved an ETag, so the request is sent without
            // If-None-Match and the server returns the full list.
            String etag = prefs.getString(Constants.PREF_CATEGORIES_ETAG_KEY, null);
            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(new MediaType("application", "json")));
            if (etag != null)
                headers.setIfNoneMatch(etag);
            HttpEntity<?> catRequestEntity = new HttpEntity<Object>(headers);
            // When second_id is set, the query sends both IDs as a repeated id[] parameter instead
            // of a single id.
            if (Constants.second_id == null) {
                category_url = Constants.baseUrl + "wp-admin/admin-ajax.php?action=do_ajax&fn=get_brand&id=" + Constants.app_id + "&username=USERNAME_PLACEHOLDER&password=PASSWORD_PLACEHOLDER";
            } else {
                category_url = Constants.baseUrl + "wp-admin/admin-ajax.php?action=do_ajax&fn=get_brand&id[]=" + Constants.app_id + "&id[]=" + Constants.second_id + "&username=USERNAME_PLACEHOLDER&password=PASSWORD_PLACEHOLDER";
            }
            RestTemplate restTemplate = new RestTemplate();
            // Each call builds a new RestTemplate and appends a Gson converter to the default
            // converters, so the JSON array is read into Categories[].
            restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
            // Only parse failures, I/O failures and status-code exceptions are caught, and they
            // are only logged. Nothing is stored and the saved ETag is kept, so the next call
            // repeats the same conditional request.
            try {
                ResponseEntity<Categories[]> response = restTemplate.exchange(category_url, HttpMethod.GET, catRequestEntity, Categories[].class);
                Log.d(Constants.TAG, "Cat: " +  response.getStatusCode().value());
                if (response.getStatusCode().value() == 200) {
                    helper.insertCategories(response.getBody());

                    // The ETag is saved only once the body is stored, so a request made before
                    // that gets the body too and not a 304.
                    if ((response.getHeaders() != null) & (response.getHeaders().getETag() != null)) {
                        String categories_etag = response.getHeaders().getETag();
                        // There is one category list, so its ETag is kept under one fixed key.
                        prefs.edit().putString(Constants.PREF_CATEGORIES_ETAG_KEY, categories_etag).commit();
                    }
                }
                else {

                    return;
                }

            } catch (HttpMessageNotReadableException e) {
                Log.d(Constants.TAG, "message " + e.getMessage());
            } catch (ResourceAccessException e) {
                Log.d(Constants.TAG, "resource = " + e.getMessage());
            } catch (HttpStatusCodeException e) {
                Log.d(Constants.TAG, "http = " + e.getMessage());
            }
        }
        else
            Log.d(Constants.TAG, "network unavailable");
    }

    /**
     * ETags are kept per category, under PREF_SUB_CATEGORIES_ETAG_KEY plus "_" plus the ID; for
     * example, category 7 uses the key ending in "_7". Nothing is logged when the network is
     * unavailable.
     */
    public static void fetchSaveSubCategories(Context ctx, int categoryID, DatabaseHelper helper) {

        if (isNetworkAvailable(ctx)) {
            SharedPreferences preferences = ctx.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
            String etag = preferences.getString(Constants.PREF_SUB_CATEGORIES_ETAG_KEY + "_" + categoryID, null);
            final String sub_category_url;

            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(new MediaType("application", "json")));
            if (etag != null)
                headers.setIfNoneMatch(etag);
            HttpEntity<?> subCatRequestEntity = new HttpEntity<Object>(headers);
            sub_category_url = Constants.baseUrl + "wp-admin/admin-ajax.php?action=do_ajax&fn=get_category&id=" + categoryID;
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
            try {
                ResponseEntity<SubCategories[]> response = restTemplate.exchange(sub_category_url, HttpMethod.GET, subCatRequestEntity, SubCategories[].class);
                Log.d(Constants.TAG, "SubCat: " + response.getStatusCode().value());
                if (response.getStatusCode().value() == 200) {
                    SubCategories[] resBody = response.getBody();
                    // a category without sub categories gets its products directly and a single placeholder sub category
                    if (resBody.length == 0) {
                        // fetchSaveProducts gets the category ID here, so its request id, insert
                        // and ETag key all use that ID. For example, the products of an empty
                        // category 7 are fetched and stored with ID 7.
                        fetchSaveProducts(ctx, categoryID, helper);
                        // The placeholder has the fixed name "All Products" and passes categoryID
                        // as both its first and last constructor argument, so the sub category
                        // list for this category is not empty.
                        resBody = new SubCategories[]{new SubCategories(categoryID, "All Products", "Content", categoryID)};

                    }
                    // insertSubCategories gets the parent category ID along with the array, which
                    // is either the downloaded one or the one-element placeholder. The ETag is
                    // saved only after this insert.
                    helper.insertSubCategories(resBody, categoryID);
                    if ((response.getHeaders() != null) & (response.getHeaders().getETag() != null)) {
                        String sub_categories_etag = response.getHeaders().getETag();
                        preferences.edit().putString(Constants.PREF_SUB_CATEGORIES_ETAG_KEY + "_" + categoryID, sub_categories_etag).commit();
                    }
                }
                else
                    return;
            } catch (HttpMessageNotReadableException e) {
                Log.d(Constants.TAG, "message = " + e.getMessage());
            } catch (ResourceAccessException e) {
                Log.d(Constants.TAG, "resource exception = " + e.getMessage());
            } catch (HttpStatusCodeException e) {
                Log.d(Constants.TAG, "http = " + e.getMessage());
            }
        }
    }

    /**
     * The parameter is meant to be a sub category ID, but fetchSaveSubCategories also passes a
     * category ID for empty categories. The URL id, the insert and the ETag key suffix all use
     * whatever ID is given.
     */
    public static void fetchSaveProducts(Context ctx, int sub_categoryID, DatabaseHelper helper) {
        if (isNetworkAvailable(ctx)) {
            SharedPreferences preferences = ctx.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
            String etag = preferences.getString(Constants.PREF_PRODUCTS_ETAG_KEY + "_" + sub_categoryID, null);
            final String product_url;

            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(new MediaType("application", "json")));
            if (etag != null)
                headers.setIfNoneMatch(etag);
            HttpEntity<?> prodRequestEntity = new HttpEntity<Object>(headers);
            product_url = Constants.baseUrl + "wp-admin/admin-ajax.php?action=do_ajax&fn=get_sub_category&id=" + sub_categoryID;
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
            try {
                ResponseEntity<Products[]> response = restTemplate.exchange(product_url, HttpMethod.GET, prodRequestEntity, Products[].class);
                Log.d(Constants.TAG, "Prods: " + response.getStatusCode().value());
                if (response.getStatusCode().value() == 200) {
                    // insertProducts gets the sub category ID along with the array, and the per-ID
                    // ETag is saved only after the insert.
                    helper.insertProducts(response.getBody(), sub_categoryID);
                    if ((response.getHeaders() != null) & (response.getHeaders().getETag() != null)) {
                        String products_etag = response.getHeaders().getETag();
                        preferences.edit().putString(Constants.PREF_PRODUCTS_ETAG_KEY + "_" + sub_categoryID, products_etag).commit();
                    }
                }
                else
                    return;
            } catch (HttpMessageNotReadableException e) {
                Log.d(Constants.TAG, "message " + e.getMessage());
            } catch (ResourceAccessException e) {
                Log.d(Constants.TAG, "resource = " + e.getMessage());
            } catch (HttpStatusCodeException e) {
                Log.d(Constants.TAG, "http = " + e.getMessage());
            }
        }
    }

    /**
     * Fetches one product's full record as a single object, not an array, and keeps its ETag under
     * a key for each product ID.
     */
    public static void fetchSaveProduct(Context ctx, int productId, DatabaseHelper helper) {
        if (isNetworkAvailable(ctx)) {
            SharedPreferences preferences = ctx.getSharedPreferences(Constants.SHARED_PREF_NAME, Context.MODE_PRIVATE);
            String etag = preferences.getString(Constants.PREF_PRODUCT_ETAG_KEY + "_" + productId, null);
            final String product_data_url;

            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(new MediaType("application", "json")));
            if (etag != null)
                headers.setIfNoneMatch(etag);
            HttpEntity<?> prodDataRequestEntity = new HttpEntity<Object>(headers);
            product_data_url = Constants.baseUrl + "wp-admin/admin-ajax.php?action=do_ajax&fn=get_product&id=" + productId;
            RestTemplate restTemplate = new RestTemplate();
            restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
            try {
                ResponseEntity<Product> response = restTemplate.exchange(product_data_url, HttpMethod.GET, prodDataRequestEntity, Product.class);
                Log.d(Constants.TAG, "Prod: " + response.getStatusCode().value());
                if (response.getStatusCode().value() == 200) {
                    Product product = response.getBody();

                    // The name of each literature entry is logged before the product is inserted.
                    for (Literature lit : product.literature)
                        Log.d(Constants.TAG, lit.name);
                    helper.insertProduct(product);
                    if ((response.getHeaders() != null) & (response.getHeaders().getETag() != null)) {
                        String products_etag = response.getHeaders().getETag();
                        preferences.edit().putString(Constants.PREF_PRODUCT_ETAG_KEY + "_" + productId, products_etag).commit();
                    }
                } else
                    return;
            } catch (HttpMessageNotReadableException e) {
                Log.d(Constants.TAG, "message " + e.getMessage());
            } catch (ResourceAccessException e) {
                Log.d(Constants.TAG, "resource = " + e.getMessage());
            } catch (HttpStatusCodeException e) {
                Log.d(Constants.TAG, "http = " + e.getMessage());
            }
        }
    }

    /**
     * Checks only that an active network exists. It tests neither the connection state nor whether
     * the server can be reached, so an unreachable server shows up as the ResourceAccessException
     * that the fetch methods log.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
