/*
 * Wraps one REST backend behind the ShopApi interface and turns each call into an HTTP GET. The
 * query string of every request carries a route parameter r, a fixed appcode and the caller's
 * arguments. Every method follows the same path: it fills a name-to-value map, lets the shared
 * RestTemplate expand the braced placeholders of a URL template built on baseUrl, and returns the
 * raw response body as a String for the caller to parse. Failures surface as Spring's
 * NestedRuntimeException. They go to the optional RestErrorHandler, which makes the method return
 * null, or they are rethrown when no handler is set.
 */
package com.bridalio.www.net.rest;

import android.content.Context;

import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The request methods keep no state between calls. In the code shown, errorHandler is the only
 * field that changes after construction, so setting a handler affects every later request made
 * through this instance.
 */
public final class RestApiClient implements ShopApi {

    /**
     * Read once, when the instance is created, from the shop.api system property with a built-in
     * fallback, so setting the property later does not redirect an existing client. Each request
     * URL is this value with a query string appended by concat, so a value that already holds a
     * '?' would end up with a second one.
     */
    private String baseUrl = System.getProperty("shop.api", "http://api.example/api.php");

    /**
     * Created in the constructor and shared by every request method. Each response is read through
     * its message converters into a String.
     */
    private RestTemplate restTemplate;
    /**
     * Null until setRestErrorHandler is called. While it is null, request failures reach the
     * caller as exceptions rather than as a null return.
     */
    private RestErrorHandler errorHandler;

    /**
     * Builds the RestTemplate and its converter list once, so every request method finds the extra
     * converters already in place.
     */
    public RestApiClient(Context context) {
        this.restTemplate = new RestTemplate();
        // Appended after whatever converters the default RestTemplate constructor registers.
        // RestTemplate consults its converters in list order, so an appended converter only
        // handles a type or media type that no earlier one claims.
        this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        // Reads response bodies as String, the response type that every method passes to exchange.
        this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    /**
     * Replaces any previous handler, and passing null restores rethrowing. Once a handler is set,
     * every failing request reports to it and returns null, so callers must treat null as a
     * possible result of any method here.
     */
    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.errorHandler = restErrorHandler;
    }


    /**
     * Sends token and wxcode to the /account/wechatlogin route and returns the unparsed body, or
     * null when a handler absorbed the failure.
     */
    @Override
    public String wechatLogin(String token, String wxcode) {
        try {
            // A fresh map per call keeps the arguments of separate calls apart. Placeholders are
            // looked up by key name, so the order of the puts does not matter.
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("wxcode", wxcode);
            urlVariables.put("token", token);
            // exchange replaces {token} and {wxcode} with the map values of the same names. It
            // then issues a GET with a null request entity, so no body and no extra headers, and
            // converts the response body to String.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/wechatlogin&appcode=YOUR_APP_CODE&token={token}&wxcode={wxcode}"), HttpMethod.GET, null, String.class, urlVariables);
            // The body can be null when the server answers with no content, so a null return does
            // not always mean a handled failure.
            return response.getBody();
        } catch (NestedRuntimeException e) {
            // With a handler, the failure is reported and swallowed, and the caller sees null.
            // Without one, the same exception object is rethrown unchanged.
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Requests one page of the /seller/all listing. For example, page 2, sort "price" and location
     * "north" produce page=2&sort=price&location=north after the token parameter.
     */
    @Override
    public String getSellers(String token, int page, String sort, String location) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("location", location);
            // page is autoboxed to Integer in the Object-valued map and written into the URL in
            // its decimal string form. No range check is made, so 0 or a negative page is sent
            // exactly as given.
            urlVariables.put("page", page);
            urlVariables.put("sort", sort);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/seller/all&appcode=YOUR_APP_CODE&token={token}&page={page}&sort={sort}&location={location}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * The only request here that takes no token. It sends a time and a sign to /token/get, so it
     * can be issued before the caller holds a token. Reading the result out of the body is left to
     * the caller.
     */
    @Override
    public String getToken(long time, String sign) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sign", sign);
            // time is boxed to Long and expanded in decimal, so 12345 becomes time=12345 in the
            // query string.
            urlVariables.put("time", time);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/token/get&appcode=YOUR_APP_CODE&time={time}&sign={sign}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends username and password as placeholders of a GET to /account/login, so both travel in
     * the request URL like every other argument.
     */
    @Override
    public String login(String token, String username, String password) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("password", password);
            urlVariables.put("token", token);
            urlVariables.put("username", username);
            // The password placeholder comes last in the template, but that has no effect on
            // lookup: each {name} is matched to the map key of the same name.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/login&appcode=YOUR_APP_CODE&token={token}&username={username}&password={password}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends phone, dynamic code and sign-in type to /account/quickSignIn. signInType is passed
     * through as a String without any check of its value.
     */
    @Override
    public String quickSignIn(String token, String signInPhone, String signInDynamicCode, String signInType) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("signInType", signInType);
            urlVariables.put("signInPhone", signInPhone);
            urlVariables.put("signInDynamicCode", signInDynamicCode);
            urlVariables.put("token", token);
            // The route is sent exactly as written, including its capital letters, unlike the
            // lower-case routes used elsewhere in this class.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/quickSignIn&appcode=YOUR_APP_CODE&token={token}&signInPhone={signInPhone}&signInDynamicCode={signInDynamicCode}&signInType={signInType}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Uses the same /address/save route as saveAddress. The only thing that tells the two requests
     * apart is the id parameter, which only this method sends.
     */
    @Override
    public String updateAddress(String token, String id, String name, String phone, String sex, String latitude, String now_position, String address) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("address", address);
            urlVariables.put("phone", phone);
            urlVariables.put("sex", sex);
            // latitude is a single String, and no other coordinate parameter appears in the
            // template.
            urlVariables.put("latitude", latitude);
            urlVariables.put("name", name);
            urlVariables.put("id", id);
            urlVariables.put("now_position", now_position);
            urlVariables.put("token", token);
            // The template lists eight placeholders, and each needs a map key with the same name.
            // now_position keeps its underscore in both the key and the placeholder.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/address/save&appcode=YOUR_APP_CODE&token={token}&id={id}&name={name}&phone={phone}&sex={sex}&latitude={latitude}&now_position={now_position}&address={address}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Fetches /catalog/mixed with only the token. The body is returned unparsed.
     */
    @Override
    public String getMixedCatalog(String token) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            // A template whose only placeholder is {token}, so the map needs just that one key.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/catalog/mixed&appcode=YOUR_APP_CODE&token={token}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends an order value to /order/trade_confirm. The value is passed as the caller gives it,
     * with no check here that it names an existing order.
     */
    @Override
    public String confirmTrade(String token, String order) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            urlVariables.put("order", order);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/order/trade_confirm&appcode=YOUR_APP_CODE&token={token}&order={order}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Same request as updateAddress minus the id parameter, sent to the same /address/save route.
     */
    @Override
    public String saveAddress(String token, String name, String phone, String sex, String latitude, String now_position, String address) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("address", address);
            urlVariables.put("phone", phone);
            urlVariables.put("sex", sex);
            urlVariables.put("latitude", latitude);
            urlVariables.put("name", name);
            urlVariables.put("now_position", now_position);
            urlVariables.put("token", token);
            // The placeholders run token, name, phone, sex, latitude, now_position, address, which
            // is also the order of the method parameters after token.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/address/save&appcode=YOUR_APP_CODE&token={token}&name={name}&phone={phone}&sex={sex}&latitude={latitude}&now_position={now_position}&address={address}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends a phone value to /account/phone alongside the token.
     */
    @Override
    public String bindPhone(String token, String phone) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("phone", phone);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/phone&appcode=YOUR_APP_CODE&token={token}&phone={phone}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends phone and seccode to /account/vfsend. Both go out as plain query parameters next to
     * the token.
     */
    @Override
    public String sendVerifyCode(String token, String phone, String seccode) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("phone", phone);
            urlVariables.put("seccode", seccode);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/vfsend&appcode=YOUR_APP_CODE&token={token}&phone={phone}&seccode={seccode}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Fetches /order/info for one order. It has the same parameter pair as confirmTrade,
     * getWalletPayment and getPaymentGateway, and only the route differs.
     */
    @Override
    public String getOrderInfo(String token, String order) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            urlVariables.put("order", order);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/order/info&appcode=YOUR_APP_CODE&token={token}&order={order}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Same route and parameters as getSellers, plus catalog. getSellers is therefore this request
     * without the catalog parameter in the query string.
     */
    @Override
    public String getSellersByCatalog(String token, int page, String sort, String location, String catalog) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("catalog", catalog);
            urlVariables.put("location", location);
            urlVariables.put("page", page);
            urlVariables.put("sort", sort);
            urlVariables.put("token", token);
            // Five placeholders, each filled from the map key of the same name. The int page is
            // turned into its decimal text during expansion.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/seller/all&appcode=YOUR_APP_CODE&token={token}&page={page}&sort={sort}&location={location}&catalog={catalog}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends token and order to /payment/wallet and returns the body unchanged.
     */
    @Override
    public String getWalletPayment(String token, String order) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            urlVariables.put("order", order);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/payment/wallet&appcode=YOUR_APP_CODE&token={token}&order={order}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends token and order to /payment/gateway. It also always adds linker=raw, which is a
     * literal in the template and not taken from any argument.
     */
    @Override
    public String getPaymentGateway(String token, String order) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            urlVariables.put("order", order);
            // Only {token} and {order} are placeholders. The linker part is copied into the URL as
            // written.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/payment/gateway&appcode=YOUR_APP_CODE&token={token}&order={order}&linker=raw"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Fetches /product/info for the product named by id.
     */
    @Override
    public String getProductInfo(String token, String id) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/product/info&appcode=YOUR_APP_CODE&token={token}&id={id}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Fetches /catalog/hot with only the token. It is the same request shape as getMixedCatalog
     * with a different route.
     */
    @Override
    public String getHotCatalog(String token) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/catalog/hot&appcode=YOUR_APP_CODE&token={token}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends the old, new and confirmation passwords to /member/updatepassword. The map keys use
     * snake_case names while the Java parameters are camelCase.
     */
    @Override
    public String updatePassword(String token, String scrapPassword, String freshPassword, String confiPassword) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            // The key, not the parameter name, must match the placeholder: freshPassword is stored
            // under fresh_password, so {fresh_password} expands to its value.
            urlVariables.put("fresh_password", freshPassword);
            urlVariables.put("confi_password", confiPassword);
            urlVariables.put("scrap_password", scrapPassword);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/member/updatepassword&appcode=YOUR_APP_CODE&token={token}&scrap_password={scrap_password}&fresh_password={fresh_password}&confi_password={confi_password}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends phone, vfcode, password and hometel to /account/register_phone. hometel is a separate
     * parameter from phone, and both are sent as given.
     */
    @Override
    public String registerByPhone(String token, String phone, String vfcode, String password, String hometel) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("password", password);
            urlVariables.put("phone", phone);
            urlVariables.put("vfcode", vfcode);
            urlVariables.put("hometel", hometel);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/register_phone&appcode=YOUR_APP_CODE&token={token}&phone={phone}&vfcode={vfcode}&password={password}&hometel={hometel}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends the id to the /signin/signin route. The route name repeats its segment, and the
     * request is sent with exactly that path.
     */
    @Override
    public String signIn(String token, String id) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/signin/signin&appcode=YOUR_APP_CODE&token={token}&id={id}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends order, payment_id and is_mixed to /order/put. is_mixed is a String, so whatever text
     * the caller passes is placed in the URL unchanged.
     */
    @Override
    public String putOrder(String token, String order, String payment_id, String is_mixed) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("is_mixed", is_mixed);
            urlVariables.put("payment_id", payment_id);
            urlVariables.put("token", token);
            urlVariables.put("order", order);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/order/put&appcode=YOUR_APP_CODE&token={token}&order={order}&payment_id={payment_id}&is_mixed={is_mixed}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Lists payments from /payment/all. productId is stored under the key product_id to match its
     * placeholder, and listall is passed through as a String.
     */
    @Override
    public String getPayments(String token, String productId, String order, String listall) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("product_id", productId);
            urlVariables.put("listall", listall);
            urlVariables.put("token", token);
            urlVariables.put("order", order);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/payment/all&appcode=YOUR_APP_CODE&token={token}&product_id={product_id}&order={order}&listall={listall}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Requests one page of /order/mine. As in getSellers, the int page is boxed and expanded in
     * decimal with no range check.
     */
    @Override
    public String getMyOrders(String token, int page) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("page", page);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/order/mine&appcode=YOUR_APP_CODE&token={token}&page={page}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Asks /order/status for the status of one order. The parameter is named order_id, but it is
     * stored under the key order.
     */
    @Override
    public String getOrderStatus(String token, String order_id) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            urlVariables.put("order", order_id);
            // The {order} placeholder sits after a query name of orderid, so an argument of 42
            // goes out as orderid=42. Renaming only the key or only the placeholder would leave
            // {order} without a value.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/order/status&appcode=YOUR_APP_CODE&token={token}&orderid={order}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends product, address_id, attrs, cuts and extmsg to /order/create. attrs and cuts are
     * single Strings, so any list they stand for must already be encoded into text by the caller.
     */
    @Override
    public String createOrder(String token, String product, String address_id, String attrs, String cuts, String extmsg) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("product", product);
            urlVariables.put("address_id", address_id);
            urlVariables.put("extmsg", extmsg);
            urlVariables.put("token", token);
            urlVariables.put("attrs", attrs);
            urlVariables.put("cuts", cuts);
            // Six placeholders, each filled from the map key of the same name. A key missing from
            // the map would leave its placeholder without a value at expansion.
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/order/create&appcode=YOUR_APP_CODE&token={token}&product={product}&address_id={address_id}&attrs={attrs}&cuts={cuts}&extmsg={extmsg}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Fetches the /ad/d0 route for a location, with the location sent as a String.
     */
    @Override
    public String getAds(String token, String location) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("location", location);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/ad/d0&appcode=YOUR_APP_CODE&token={token}&location={location}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends only the token to /account/logout. The method itself keeps no session state, so
     * nothing local changes here whatever the server answers.
     */
    @Override
    public String logout(String token) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/logout&appcode=YOUR_APP_CODE&token={token}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends the build value to /version/query. build is a String, so the server receives whatever
     * text the caller formats.
     */
    @Override
    public String checkVersion(String token, String build) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("build", build);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/version/query&appcode=YOUR_APP_CODE&token={token}&build={build}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Fetches /seller/info for the seller named by id. It is the same shape as getProductInfo with
     * a different route.
     */
    @Override
    public String getSellerInfo(String token, String id) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/seller/info&appcode=YOUR_APP_CODE&token={token}&id={id}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends openid and nickname to /account/tencentlogin. The nickname goes into the URL through
     * the same placeholder expansion as every other value.
     */
    @Override
    public String tencentLogin(String token, String openid, String nickname) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("openid", openid);
            urlVariables.put("nickname", nickname);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/account/tencentlogin&appcode=YOUR_APP_CODE&token={token}&openid={openid}&nickname={nickname}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Fetches /member/info for the account the token belongs to. Only the token is sent.
     */
    @Override
    public String getMemberInfo(String token) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/member/info&appcode=YOUR_APP_CODE&token={token}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Sends the id to /address/delete. It takes the same id argument that updateAddress sends to
     * /address/save.
     */
    @Override
    public String deleteAddress(String token, String id) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/address/delete&appcode=YOUR_APP_CODE&token={token}&id={id}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

    /**
     * Lists addresses from /address/mine. sellerId is stored under the lower-case key sellerid,
     * because the map key, not the Java name, must match the {sellerid} placeholder.
     */
    @Override
    public String getAddresses(String token, String sellerId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sellerid", sellerId);
            urlVariables.put("token", token);
            ResponseEntity<String> response = restTemplate.exchange(baseUrl.concat("?r=/address/mine&appcode=YOUR_APP_CODE&token={token}&sellerid={sellerid}"), HttpMethod.GET, null, String.class, urlVariables);
            return response.getBody();
        } catch (NestedRuntimeException e) {
            if (errorHandler != null) {
                errorHandler.onRestClientExceptionThrown(e);
                return null;
            } else
                throw e;
        }
    }

}
