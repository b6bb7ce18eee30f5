/*
 * Declares the shop server's HTTP API as an AndroidAnnotations REST client. Each method is a GET
 * on the root URL whose query string comes from its template, with every {name} filled from the
 * parameter of that name. All methods return the raw response body as a String that callers parse
 * themselves, as StartAty does with Gson for the token. Every call except getToken carries the
 * session token, and the fixed appcode goes with every request. Extending RestClientErrorHandling
 * provides setRestErrorHandler, which StartAty uses to install its error handler.
 */
package com.bridalio.www.net.rest;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * StringHttpMessageConverter is what lets the String return types receive the body as text.
 */
@Rest(converters = { FormHttpMessageConverter.class, StringHttpMessageConverter.class }, rootUrl = "http://shop.example/api.php")
public interface ShopApi extends RestClientErrorHandling {

    // The only call without a token: time is in Unix seconds, and sign is the lowercase hash that
    // StartAty builds from that same time value.
    @Get("?r=/token/get&appcode=YOUR_APP_CODE&time={time}&sign={sign}")
    String getToken(long time, String sign);

    @Get("?r=/catalog/mixed&appcode=YOUR_APP_CODE&token={token}")
    String getMixedCatalog(String token);

    // page is an int expanded into the query text, e.g. page 2 gives page=2.
    @Get("?r=/order/mine&appcode=YOUR_APP_CODE&token={token}&page={page}")
    String getMyOrders(String token, int page);

    @Get("?r=/seller/all&appcode=YOUR_APP_CODE&token={token}&page={page}&sort={sort}&location={location}")
    String getSellers(String token, int page, String sort, String location);

    // Same /seller/all route as getSellers, with an extra catalog parameter.
    @Get("?r=/seller/all&appcode=YOUR_APP_CODE&token={token}&page={page}&sort={sort}&location={location}&catalog={catalog}")
    String getSellersByCatalog(String token, int page, String sort, String location, String catalog);

    @Get("?r=/ad/d0&appcode=YOUR_APP_CODE&token={token}&location={location}")
    String getAds(String token, String location);

    @Get("?r=/account/login&appcode=YOUR_APP_CODE&token={token}&username={username}&password={password}")
    String login(String token, String username, String password);

    @Get("?r=/account/quickSignIn&appcode=YOUR_APP_CODE&token={token}&signInPhone={signInPhone}&signInDynamicCode={signInDynamicCode}&signInType={signInType}")
    String quickSignIn(String token, String signInPhone, String signInDynamicCode, String signInType);

    @Get("?r=/account/register_phone&appcode=YOUR_APP_CODE&token={token}&phone={phone}&vfcode={vfcode}&password={password}&hometel={hometel}")
    String registerByPhone(String token, String phone, String vfcode, String password, String hometel);

    // Takes every field, address_id included, as a String.
    @Get("?r=/order/create&appcode=YOUR_APP_CODE&token={token}&product={product}&address_id={address_id}&attrs={attrs}&cuts={cuts}&extmsg={extmsg}")
    String createOrder(String token, String product, String address_id, String attrs, String cuts, String extmsg);

    // saveAddress and updateAddress share the /address/save route; only updateAddress adds an id.
    @Get("?r=/address/save&appcode=YOUR_APP_CODE&token={token}&name={name}&phone={phone}&sex={sex}&latitude={latitude}&now_position={now_position}&address={address}")
    String saveAddress(String token, String name, String phone, String sex, String latitude, String now_position, String address);

    @Get("?r=/address/save&appcode=YOUR_APP_CODE&token={token}&id={id}&name={name}&phone={phone}&sex={sex}&latitude={latitude}&now_position={now_position}&address={address}")
    String updateAddress(String token, String id, String name, String phone, String sex, String latitude, String now_position, String address);

    @Get("?r=/catalog/hot&appcode=YOUR_APP_CODE&token={token}")
    String getHotCatalog(String token);

    @Get("?r=/seller/info&appcode=YOUR_APP_CODE&token={token}&id={id}")
    String getSellerInfo(String token, String id);

    @Get("?r=/account/tencentlogin&appcode=YOUR_APP_CODE&token={token}&openid={openid}&nickname={nickname}")
    String tencentLogin(String token, String openid, String nickname);

    @Get("?r=/member/updatepassword&appcode=YOUR_APP_CODE&token={token}&scrap_password={scrap_password}&fresh_password={fresh_password}&confi_password={confi_password}")
    String updatePassword(String token, String scrap_password, String fresh_password, String confi_password);

    @Get("?r=/account/logout&appcode=YOUR_APP_CODE&token={token}")
    String logout(String token);

    @Get("?r=/product/info&appcode=YOUR_APP_CODE&token={token}&id={id}")
    String getProductInfo(String token, String id);

    @Get("?r=/account/vfsend&appcode=YOUR_APP_CODE&token={token}&phone={phone}&seccode={seccode}")
    String sendVerifyCode(String token, String phone, String seccode);

    @Get("?r=/order/put&appcode=YOUR_APP_CODE&token={token}&order={order}&payment_id={payment_id}&is_mixed={is_mixed}")
    String putOrder(String token, String order, String payment_id, String is_mixed);

    @Get("?r=/member/info&appcode=YOUR_APP_CODE&token={token}")
    String getMemberInfo(String token);

    // getOrderInfo, getOrderStatus and confirmTrade all identify the order by the same kind of
    // string argument.
    @Get("?r=/order/info&appcode=YOUR_APP_CODE&token={token}&order={order}")
    String getOrderInfo(String token, String order);

    @Get("?r=/payment/all&appcode=YOUR_APP_CODE&token={token}&product_id={product_id}&order={order}&listall={listall}")
    String getPayments(String token, String product_id, String order, String listall);

    // Template key and parameter differ here: the order argument fills {order} but is sent under
    // the query key orderid.
    @Get("?r=/order/status&appcode=YOUR_APP_CODE&token={token}&orderid={order}")
    String getOrderStatus(String token, String order);

    @Get("?r=/order/trade_confirm&appcode=YOUR_APP_CODE&token={token}&order={order}")
    String confirmTrade(String token, String order);

    @Get("?r=/account/wechatlogin&appcode=YOUR_APP_CODE&token={token}&wxcode={wxcode}")
    String wechatLogin(String token, String wxcode);

    @Get("?r=/address/delete&appcode=YOUR_APP_CODE&token={token}&id={id}")
    String deleteAddress(String token, String id);

    @Get("?r=/account/phone&appcode=YOUR_APP_CODE&token={token}&phone={phone}")
    String bindPhone(String token, String phone);

    @Get("?r=/address/mine&appcode=YOUR_APP_CODE&token={token}&sellerid={sellerid}")
    String getAddresses(String token, String sellerid);

    @Get("?r=/payment/wallet&appcode=YOUR_APP_CODE&token={token}&order={order}")
    String getWalletPayment(String token, String order);

    // linker=raw is fixed in the template, so callers cannot change it.
    @Get("?r=/payment/gateway&appcode=YOUR_APP_CODE&token={token}&order={order}&linker=raw")
    String getPaymentGateway(String token, String order);

    @Get("?r=/signin/signin&appcode=YOUR_APP_CODE&token={token}&id={id}")
    String signIn(String token, String id);

    // build is sent as a string, so callers must convert a numeric build number first.
    @Get("?r=/version/query&appcode=YOUR_APP_CODE&token={token}&build={build}")
    String checkVersion(String token, String build);
}
