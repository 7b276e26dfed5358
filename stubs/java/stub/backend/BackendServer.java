/*
 * Stands in for the app's backend server: the /rest.htm service that ApiClient posts to (form
 * fields data, code, version, locale, type; session kept by Set-Cookie / Cookie), and the SMS
 * gateway behind ekb.user.sendsms (codes are printed as "SMS <phone> <code>"). It keeps users,
 * sessions, SMS codes, and each user's tags, prefixes, SKUs with stock and pictures, customers,
 * orders and suggestions in memory for as long as it runs, and answers with the app's own
 * response classes as JSON. Settings (version, download address, force flag, starting accounts)
 * come from stubs/backend.properties, or the file named by the system property
 * ekb.backend.settings.
 */
package stub.backend;

import com.google.gson.Gson;
import com.ralnobex.official.http.object.BaseResponse;
import com.ralnobex.official.http.object.entity.ICustomer;
import com.ralnobex.official.http.object.entity.IInventoryChange;
import com.ralnobex.official.http.object.entity.ISku;
import com.ralnobex.official.http.object.entity.ISkuPrefix;
import com.ralnobex.official.http.object.entity.IStockout;
import com.ralnobex.official.http.object.entity.IStockoutDetail;
import com.ralnobex.official.http.object.entity.ITag;
import com.ralnobex.official.http.object.entity.IUser;
import com.ralnobex.official.http.object.sku.PrefixlistRequest;
import com.ralnobex.official.http.object.sku.PrefixlistResponse;
import com.ralnobex.official.http.object.sku.PrefixsaveRequest;
import com.ralnobex.official.http.object.sku.PrefixsaveResponse;
import com.ralnobex.official.http.object.sku.TaglistRequest;
import com.ralnobex.official.http.object.sku.TaglistResponse;
import com.ralnobex.official.http.object.sku.TagsaveRequest;
import com.ralnobex.official.http.object.sku.TagsaveResponse;
import com.ralnobex.official.http.object.user.InfoResponse;
import com.ralnobex.official.http.object.user.InfosaveRequest;
import com.ralnobex.official.http.object.user.InfosaveResponse;
import com.ralnobex.official.http.object.user.LoginRequest;
import com.ralnobex.official.http.object.user.LoginResponse;
import com.ralnobex.official.http.object.user.PwdmodifyRequest;
import com.ralnobex.official.http.object.user.PwdmodifyResponse;
import com.ralnobex.official.http.object.user.PwdresetRequest;
import com.ralnobex.official.http.object.user.PwdresetResponse;
import com.ralnobex.official.http.object.user.RegisterRequest;
import com.ralnobex.official.http.object.user.RegisterResponse;
import com.ralnobex.official.http.object.user.SendsmsRequest;
import com.ralnobex.official.http.object.user.SendsmsResponse;
import com.ralnobex.official.http.object.user.SuggestionRequest;
import com.ralnobex.official.http.object.user.SuggestionResponse;
import com.ralnobex.official.http.object.user.VersionResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	private static final String COOKIE = "EKBSESSION";
	private static final Pattern COOKIE_ID = Pattern.compile(COOKIE + "=([^;,\\s]+)");

	/** 会话：短信验证码和登录用户 */
	static class Session {
		Integer userId;
		String phone, vcode;
		Short smsType;
	}

	/** 一个用户的店铺数据 */
	static class Shop {
		final List<ISkuPrefix> prefixes = new ArrayList<>();
		final List<ISku> skus = new ArrayList<>();
		final List<ITag> tags = new ArrayList<>();
		final List<ICustomer> customers = new ArrayList<>();
		final List<IStockout> orders = new ArrayList<>();
		final List<SuggestionRequest> suggestions = new ArrayList<>();
	}

	private final Gson gson = new Gson();
	private final Properties settings;
	private final PrintStream smsOut;
	private final HttpServer http;
	private final File imgDir;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<Integer, IUser> users = new LinkedHashMap<>();
	private final Map<Integer, Shop> shops = new HashMap<>();
	private int nextId = 1;

	// what the request being answered brought (the handler runs one request at a time)
	private Session session;
	private String newSessionId;
	private String host;

	private BackendServer(int port, Properties settings, PrintStream smsOut) throws IOException {
		this.settings = settings;
		this.smsOut = smsOut;
		imgDir = Files.createTempDirectory("ekb-img").toFile();
		String accounts = settings.getProperty("accounts", "");
		for (String account : accounts.split(",")) {
			int colon = account.indexOf(':');
			if (colon > 0)
				addUser(account.substring(0, colon).trim(), account.substring(colon + 1).trim(), null);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static BackendServer start(int port, Properties settings, PrintStream smsOut) {
		try {
			return new BackendServer(port, settings == null ? loadSettings() : settings,
					smsOut == null ? System.out : smsOut);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 读取设置文件 stubs/backend.properties（系统属性 ekb.backend.settings 可另指） */
	public static Properties loadSettings() throws IOException {
		Properties p = new Properties();
		String path = System.getProperty("ekb.backend.settings", "stubs/backend.properties");
		try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/rest.htm";
	}

	public void stop() {
		http.stop(0);
		File[] files = imgDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
		imgDir.delete();
	}

	/** 用户发来的反馈（ekb.user.suggestion），供检查 */
	public synchronized List<SuggestionRequest> suggestions(String username) {
		return new ArrayList<>(shops.get(findUser(username).getUserId()).suggestions);
	}

	public static void main(String[] args) {
		BackendServer server = start(Integer.getInteger("ekb.backend.port", 8080), null, null);
		System.out.println("Backend stand-in listening at " + server.url());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				File f = new File(imgDir, new File(path.substring(5)).getName());
				if (!f.isFile()) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".png") ? "image/png" : "image/jpeg");
				send(ex, Files.readAllBytes(f.toPath()));
				return;
			}
			if (!path.equals("/rest.htm")) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			Map<String, String> form = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), form);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
			host = ex.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = "127.0.0.1:" + http.getAddress().getPort();
			session = null;
			newSessionId = null;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher m = COOKIE_ID.matcher(cookie == null ? "" : cookie);
			if (m.find())
				session = sessions.get(m.group(1));
			String data = form.get("data");
			Object reply;
			try {
				reply = answer(String.valueOf(form.get("code")), data == null || data.isEmpty() ? "{}" : data);
			} catch (RuntimeException e) {
				reply = fail("请求处理失败：" + e);
			}
			if (newSessionId != null)
				ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + newSessionId + "; Path=/");
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			send(ex, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static void parseForm(String s, Map<String, String> form) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private <T> T in(String data, Class<T> type) {
		return gson.fromJson(data, type);
	}

	@SuppressWarnings("unchecked")
	private <T> T copy(T o) {
		return o == null ? null : (T) gson.fromJson(gson.toJson(o), o.getClass());
	}

	private static <T extends BaseResponse> T ok(T r) {
		r.setSuccess(true);
		r.setCode("0");
		r.setMessage("操作成功");
		return r;
	}

	private static BaseResponse fail(String message) {
		BaseResponse r = new BaseResponse();
		r.setSuccess(false);
		r.setCode("F_100");
		r.setMessage(message);
		return r;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static <T> List<T> page(List<T> all, Integer page, Integer limit) {
		if (limit == null || limit <= 0)
			return all;
		int from = Math.min(all.size(), (page == null ? 0 : page) * limit);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
	}

	private Object answer(String code, String data) {
		switch (code) {
		case "ekb.user.version":
			VersionResponse v = ok(new VersionResponse());
			v.setNoAndroid(settings.getProperty("android.version"));
			v.setUrlAndroid(settings.getProperty("android.url"));
			v.setForceAndroid(settings.getProperty("android.force"));
			return v;
		case "ekb.user.login":
			return login(in(data, LoginRequest.class));
		case "ekb.user.sendsms":
			return sendsms(in(data, SendsmsRequest.class));
		case "ekb.user.register":
			RegisterRequest rr = in(data, RegisterRequest.class);
			Object registered = checkCode(SendsmsRequest.TYPE_REGISTER, rr.getVcode(), rr.getPassword(), rr.getRepassword(), rr.getEmail());
			if (registered instanceof RegisterResponse)
				users.get(session.userId).setCompanyname(rr.getCompanyname());
			return registered;
		case "ekb.user.pwdreset":
			PwdresetRequest pr = in(data, PwdresetRequest.class);
			return checkCode(SendsmsRequest.TYPE_FINDPWD, pr.getVcode(), pr.getPassword(), pr.getRepassword(), null);
		}
		IUser user = session == null || session.userId == null ? null : users.get(session.userId);
		if (user == null) {
			BaseResponse r = fail("会话已过期，请重新登录");
			r.setCode("F_300");
			return r;
		}
		Shop shop = shops.get(user.getUserId());
		switch (code) {
		case "ekb.user.info":
			InfoResponse info = ok(new InfoResponse());
			info.setUser(outUser(user));
			return info;
		case "ekb.user.infosave":
			InfosaveRequest is = in(data, InfosaveRequest.class);
			if (is.getName() != null) user.setName(is.getName());
			if (is.getEmail() != null) user.setEmail(is.getEmail());
			if (is.getCompanyname() != null) user.setCompanyname(is.getCompanyname());
			if (is.getUsernum() != null) user.setUsernum(is.getUsernum());
			if (is.getWeixin() != null) user.setWeixin(is.getWeixin());
			if (is.getQq() != null) user.setQq(is.getQq());
			if (is.getQuestion() != null) user.setQuestion(is.getQuestion());
			if (is.getAnswer() != null) user.setAnswer(is.getAnswer());
			return ok(new InfosaveResponse());
		case "ekb.user.pwdmodify":
			PwdmodifyRequest pm = in(data, PwdmodifyRequest.class);
			if (!user.getPassword().equals(pm.getOldpassword()))
				return fail("原密码错误");
			if (empty(pm.getPassword()) || !pm.getPassword().equals(pm.getRepassword()))
				return fail("新密码为空或两次输入的密码不一致");
			user.setPassword(pm.getPassword());
			return ok(new PwdmodifyResponse());
		case "ekb.user.suggestion":
			shop.suggestions.add(in(data, SuggestionRequest.class));
			return ok(new SuggestionResponse());
		case "ekb.sku.prefixlist":
			return prefixlist(shop, in(data, PrefixlistRequest.class));
		case "ekb.sku.prefixsave":
			return prefixsave(shop, in(data, PrefixsaveRequest.class));
		case "ekb.sku.save":
			return skuSave(shop, in(data, com.ralnobex.official.http.object.sku.SaveRequest.class).getSku());
		case "ekb.sku.query":
			return skuQuery(shop, in(data, com.ralnobex.official.http.object.sku.QueryRequest.class));
		case "ekb.sku.taglist":
			return taglist(shop, in(data, TaglistRequest.class));
		case "ekb.sku.tagsave":
			return tagsave(shop, in(data, TagsaveRequest.class).getTag());
		case "ekb.stockin.add":
			return stockin(shop, in(data, com.ralnobex.official.http.object.stockin.AddRequest.class));
		case "ekb.stockout.add":
			return stockout(shop, user, in(data, com.ralnobex.official.http.object.stockout.AddRequest.class).getStockout());
		case "ekb.stockout.query":
			return stockoutQuery(shop, in(data, com.ralnobex.official.http.object.stockout.QueryRequest.class));
		case "ekb.stockout.info":
			Integer id = in(data, com.ralnobex.official.http.object.stockout.InfoRequest.class).getStockoutId();
			for (IStockout o : shop.orders)
				if (o.getStockoutId().equals(id)) {
					com.ralnobex.official.http.object.stockout.InfoResponse r = ok(new com.ralnobex.official.http.object.stockout.InfoResponse());
					r.setStockout(outOrder(shop, o, true));
					return r;
				}
			return fail("出库单不存在");
		case "ekb.customer.query":
			return customerQuery(shop, in(data, com.ralnobex.official.http.object.customer.QueryRequest.class));
		case "ekb.customer.save":
			return customerSave(shop, in(data, com.ralnobex.official.http.object.customer.SaveRequest.class).getCustomer());
		}
		return fail("未知的接口：" + code);
	}

	// ---- 用户 ----

	private IUser addUser(String username, String password, String email) {
		IUser u = new IUser();
		u.setUserId(nextId++);
		u.setUsername(username);
		u.setPassword(password);
		// 资料项以空串和0起始：个人信息页按文字比较有无修改
		u.setEmail(email == null ? "" : email);
		u.setName("");
		u.setCompanyname("");
		u.setUsernum(0);
		u.setWeixin("");
		u.setQq("");
		if (username.matches("\\d+"))
			u.setMobilephone(username);
		u.setStatus((short) 1);
		u.setCreateTimeStr(now());
		users.put(u.getUserId(), u);
		shops.put(u.getUserId(), new Shop());
		return u;
	}

	private IUser findUser(String name) {
		for (IUser u : users.values())
			if (u.getUsername().equals(name) || name.equals(u.getMobilephone()))
				return u;
		return null;
	}

	private IUser outUser(IUser u) {
		IUser c = copy(u);
		c.setPassword(null);
		return c;
	}

	private Session openSession() {
		newSessionId = UUID.randomUUID().toString().replace("-", "");
		session = new Session();
		sessions.put(newSessionId, session);
		return session;
	}

	private Object login(LoginRequest req) {
		IUser u = empty(req.getUsername()) ? null : findUser(req.getUsername());
		if (u == null || !u.getPassword().equals(req.getPassword()))
			return fail("用户名或密码错误");
		openSession().userId = u.getUserId();
		u.setLastLoginTimeStr(now());
		LoginResponse r = ok(new LoginResponse());
		r.setUser(outUser(u));
		return r;
	}

	private Object sendsms(SendsmsRequest req) {
		String phone = req.getUsername();
		if (empty(phone))
			return fail("手机号不能为空");
		boolean known = findUser(phone) != null;
		if (SendsmsRequest.TYPE_REGISTER.equals(req.getType()) && known)
			return fail("该手机号已注册");
		if (SendsmsRequest.TYPE_FINDPWD.equals(req.getType()) && !known)
			return fail("该手机号未注册");
		Session s = session != null ? session : openSession();
		s.phone = phone;
		s.smsType = req.getType();
		s.vcode = String.format("%06d", random.nextInt(1000000));
		smsOut.println("SMS " + phone + " " + s.vcode);
		smsOut.flush();
		return ok(new SendsmsResponse());
	}

	/** 注册（type 1）或找回密码（type 2）：手机号取自请求验证码的会话，成功后会话即登录 */
	private Object checkCode(Short type, String vcode, String password, String repassword, String email) {
		if (session == null || session.vcode == null || !type.equals(session.smsType))
			return fail("请先获取验证码");
		if (!session.vcode.equals(vcode))
			return fail("验证码错误");
		if (empty(password) || !password.equals(repassword))
			return fail("密码为空或两次输入的密码不一致");
		IUser u = findUser(session.phone);
		if (type.equals(SendsmsRequest.TYPE_REGISTER)) {
			if (u != null)
				return fail("该手机号已注册");
			u = addUser(session.phone, password, email);
		} else {
			if (u == null)
				return fail("该手机号未注册");
			u.setPassword(password);
		}
		session.vcode = null;
		session.userId = u.getUserId();
		u.setLastLoginTimeStr(now());
		return type.equals(SendsmsRequest.TYPE_REGISTER) ? ok(new RegisterResponse()) : ok(new PwdresetResponse());
	}

	// ---- SKU ----

	private static ISku findSku(Shop shop, Integer id) {
		for (ISku s : shop.skus)
			if (s.getSkuId().equals(id))
				return s;
		return null;
	}

	/** 返回给应用的SKU：imgUrls 按 setImgUrl 拆分，tags/tags10/tags20 不为 null */
	private ISku outSku(ISku s) {
		ISku c = copy(s);
		c.setImgUrl(s.getImgUrl() == null ? "" : s.getImgUrl());
		c.setTags(c.getTags() == null ? new ArrayList<ITag>() : c.getTags());
		return c;
	}

	private Object prefixlist(Shop shop, PrefixlistRequest req) {
		List<ISkuPrefix> found = new ArrayList<>();
		for (ISkuPrefix p : shop.prefixes)
			if (p.getName().equals(req.getName())) {
				ISkuPrefix c = copy(p);
				List<ISku> skus = new ArrayList<>();
				for (ISku s : shop.skus)
					if (p.getSkuPrefixId().equals(s.getSkuPrefixId()))
						skus.add(outSku(s));
				c.setSkus(skus);
				found.add(c);
			}
		PrefixlistResponse r = ok(new PrefixlistResponse());
		r.setSkuPrefixs(found.isEmpty() ? null : found);
		return r;
	}

	private Object prefixsave(Shop shop, PrefixsaveRequest req) {
		ISkuPrefix in = req.getSkuPrefix();
		if (in == null || empty(in.getName()))
			return fail("商品名称不能为空");
		ISkuPrefix p = null;
		for (ISkuPrefix e : shop.prefixes)
			if (e.getSkuPrefixId().equals(in.getSkuPrefixId()) || e.getName().equals(in.getName()))
				p = e;
		if (p == null) {
			p = new ISkuPrefix();
			p.setSkuPrefixId(nextId++);
			p.setCreateTimeStr(now());
			shop.prefixes.add(p);
		}
		p.setName(in.getName());
		if (in.getWarning() != null)
			p.setWarning(in.getWarning());
		PrefixsaveResponse r = ok(new PrefixsaveResponse());
		ISkuPrefix c = copy(p);
		c.setSkus(new ArrayList<ISku>());
		r.setSkuPrefix(c);
		return r;
	}

	/** 新建（无 skuId）或修改一个SKU；新建时编码由名称加序号组成，库存为0，由随后的入库增加 */
	private Object skuSave(Shop shop, ISku in) {
		if (in == null)
			return fail("商品信息为空");
		ISku s;
		Integer count = in.getQuantity();
		if (in.getSkuId() == null) {
			ISkuPrefix prefix = null;
			for (ISkuPrefix p : shop.prefixes)
				if (p.getSkuPrefixId().equals(in.getSkuPrefixId()))
					prefix = p;
			if (prefix == null)
				return fail("商品名称不存在");
			int seq = 1;
			for (ISku e : shop.skus)
				if (prefix.getSkuPrefixId().equals(e.getSkuPrefixId()))
					seq++;
			s = new ISku();
			s.setSkuId(nextId++);
			s.setSkuPrefixId(prefix.getSkuPrefixId());
			s.setIdx(String.valueOf(seq));
			s.setSkuCode(prefix.getName() + String.format("%03d", seq));
			s.setQuantity(0);
			s.setReturnQty(0);
			s.setImgUrl("");
			s.setCreateTimeStr(now());
			shop.skus.add(s);
		} else {
			s = findSku(shop, in.getSkuId());
			if (s == null)
				return fail("商品不存在");
			count = s.getQuantity();
		}
		s.setBarCode(in.getBarCode());
		s.setSalePrice(in.getSalePrice());
		s.setRemark(in.getRemark());
		s.setDefaultLocation(in.getDefaultLocation());
		if (in.getTags() != null)
			s.setTags(new ArrayList<>(in.getTags()));
		s.setTags10(null);
		s.setTags20(null);
		s.setTags30(null);
		s.setTags40(null);
		s.setTags90(null);
		if (in.getImgBase64s() != null)
			s.setImgUrl(storeImages(in.getImgBase64s()));
		s.setUpdateTimeStr(now());
		com.ralnobex.official.http.object.sku.SaveResponse r = ok(new com.ralnobex.official.http.object.sku.SaveResponse());
		ISku c = outSku(s);
		// a new SKU's reply carries the count to stock in, which the app sends on to ekb.stockin.add
		c.setQuantity(count);
		r.setSku(c);
		return r;
	}

	/** Base64 图片存为文件并返回可访问的地址；以 http 开头的地址原样保留 */
	private String storeImages(List<String> images) {
		StringBuilder urls = new StringBuilder();
		for (String img : images) {
			if (empty(img))
				continue;
			String url = img;
			if (!img.startsWith("http")) {
				byte[] bytes = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
				boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
				String name = "img" + (nextId++) + (png ? ".png" : ".jpg");
				try {
					Files.write(new File(imgDir, name).toPath(), bytes);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				url = "http://" + host + "/img/" + name;
			}
			urls.append(urls.length() > 0 ? "," : "").append(url);
		}
		return urls.toString();
	}

	private Object skuQuery(Shop shop, com.ralnobex.official.http.object.sku.QueryRequest req) {
		String kw = req.getKeywords();
		List<ISku> found = new ArrayList<>();
		// kept in creation order, which is createTime order; "desc" turns it round
		for (ISku s : shop.skus)
			if (empty(kw) || (s.getSkuCode() != null && s.getSkuCode().contains(kw))
					|| (s.getBarCode() != null && s.getBarCode().contains(kw)))
				found.add(s);
		if ("desc".equalsIgnoreCase(req.getDir()))
			Collections.reverse(found);
		List<ISku> out = new ArrayList<>();
		for (ISku s : page(found, req.getPage(), req.getLimit()))
			out.add(outSku(s));
		com.ralnobex.official.http.object.sku.QueryResponse r = ok(new com.ralnobex.official.http.object.sku.QueryResponse());
		r.setSkus(out);
		r.setTotal(found.size());
		return r;
	}

	private Object taglist(Shop shop, TaglistRequest req) {
		List<ITag> found = new ArrayList<>();
		for (ITag t : shop.tags)
			if ((req.getType() == null || req.getType().equals(t.getType()))
					&& (req.getStatus() == null || req.getStatus().equals(t.getStatus())))
				found.add(copy(t));
		TaglistResponse r = ok(new TaglistResponse());
		r.setTags(found);
		r.setTotal(found.size());
		return r;
	}

	/** 新增标签，或按 tagId 修改（status 0 即停用） */
	private Object tagsave(Shop shop, ITag in) {
		if (in == null)
			return fail("标签为空");
		ITag t = null;
		for (ITag e : shop.tags)
			if (e.getTagId().equals(in.getTagId()))
				t = e;
		if (t == null) {
			if (empty(in.getName()))
				return fail("标签名称不能为空");
			t = new ITag();
			t.setTagId(nextId++);
			t.setStatus((short) 1);
			shop.tags.add(t);
		}
		if (in.getName() != null) t.setName(in.getName());
		if (in.getType() != null) t.setType(in.getType());
		if (in.getStatus() != null) t.setStatus(in.getStatus());
		TagsaveResponse r = ok(new TagsaveResponse());
		r.setTag(copy(t));
		return r;
	}

	// ---- 入库、出库 ----

	private Object stockin(Shop shop, com.ralnobex.official.http.object.stockin.AddRequest req) {
		ISku s = findSku(shop, req.getSkuId());
		if (s == null)
			return fail("商品不存在");
		if (req.getQuantity() == null || req.getQuantity() <= 0)
			return fail("入库数量必须大于0");
		s.setQuantity(s.getQuantity() + req.getQuantity());
		if (Short.valueOf((short) 11).equals(req.getType()))
			s.setReturnQty(s.getReturnQty() + req.getQuantity());
		s.setUpdateTimeStr(now());
		return ok(new com.ralnobex.official.http.object.stockin.AddResponse());
	}

	private Object stockout(Shop shop, IUser user, IStockout in) {
		if (in == null || in.getStockoutDetails() == null || in.getStockoutDetails().isEmpty())
			return fail("出库商品不能为空");
		Map<ISku, Integer> need = new LinkedHashMap<>();
		for (IStockoutDetail d : in.getStockoutDetails()) {
			ISku s = findSku(shop, d.getSkuId());
			if (s == null)
				return fail("商品不存在");
			if (d.getQuantity() == null || d.getQuantity() <= 0)
				return fail("出库数量必须大于0");
			need.merge(s, d.getQuantity(), Integer::sum);
		}
		for (Map.Entry<ISku, Integer> e : need.entrySet())
			if (e.getValue() > e.getKey().getQuantity())
				return fail("库存不足：" + e.getKey().getSkuCode() + " 库存 " + e.getKey().getQuantity() + "，出库 " + e.getValue());
		IStockout o = new IStockout();
		o.setStockoutId(nextId++);
		o.setOutNo("CK" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", o.getStockoutId()));
		o.setType(in.getType());
		o.setStatus((short) 1);
		o.setUserId(user.getUserId());
		o.setCreateTimeStr(now());
		o.setMemo(in.getMemo());
		o.setShippingPrice(in.getShippingPrice() == null ? BigDecimal.ZERO : in.getShippingPrice());
		for (ICustomer c : shop.customers)
			if (c.getCustomerId().equals(in.getCustomerId())) {
				o.setCustomerId(c.getCustomerId());
				o.setCustomer(copy(c));
			}
		int quantity = 0;
		BigDecimal sale = BigDecimal.ZERO, cost = BigDecimal.ZERO;
		List<IStockoutDetail> lines = new ArrayList<>();
		for (IStockoutDetail d : in.getStockoutDetails()) {
			ISku s = findSku(shop, d.getSkuId());
			IStockoutDetail line = new IStockoutDetail();
			line.setStockoutDetailId(nextId++);
			line.setStockoutId(o.getStockoutId());
			line.setSkuId(s.getSkuId());
			line.setQuantity(d.getQuantity());
			line.setSalePrice(d.getSalePrice() == null ? BigDecimal.ZERO : d.getSalePrice());
			lines.add(line);
			BigDecimal q = BigDecimal.valueOf(d.getQuantity());
			quantity += d.getQuantity();
			sale = sale.add(line.getSalePrice().multiply(q));
			cost = cost.add((s.getCostPrice() == null ? BigDecimal.ZERO : s.getCostPrice()).multiply(q));
			s.setQuantity(s.getQuantity() - d.getQuantity());
			s.setUpdateTimeStr(o.getCreateTimeStr());
		}
		o.setStockoutDetails(lines);
		o.setSkuCount(lines.size());
		o.setQuantityCount(in.getQuantityCount() == null ? quantity : in.getQuantityCount());
		o.setSalePriceCount(in.getSalePriceCount() == null ? sale : in.getSalePriceCount());
		o.setCostPriceCount(cost);
		shop.orders.add(o);
		com.ralnobex.official.http.object.stockout.AddResponse r = ok(new com.ralnobex.official.http.object.stockout.AddResponse());
		r.setStockout(outOrder(shop, o, false));
		return r;
	}

	/**
	 * 返回给应用的出库单；带明细时 stockoutDetails 每行带其SKU，stockoutDetailReals 每行的SKU的
	 * quantity、salePrice 为该行的件数和单价（订单详情页读这两处）
	 */
	private IStockout outOrder(Shop shop, IStockout o, boolean withLines) {
		IStockout c = copy(o);
		if (!withLines) {
			c.setStockoutDetails(null);
			return c;
		}
		List<IInventoryChange> reals = new ArrayList<>();
		for (IStockoutDetail d : c.getStockoutDetails()) {
			ISku s = findSku(shop, d.getSkuId());
			d.setSku(outSku(s));
			IInventoryChange ch = new IInventoryChange();
			ch.setChangeQty(d.getQuantity());
			ch.setType(o.getType());
			ch.setOutId(o.getStockoutId());
			ch.setUserId(o.getUserId());
			ch.setSalePrice(d.getSalePrice());
			ch.setCostPrice(s.getCostPrice());
			ch.setCreateTimeStr(o.getCreateTimeStr());
			ISku line = outSku(s);
			line.setQuantity(d.getQuantity());
			line.setSalePrice(d.getSalePrice());
			ch.setSku(line);
			reals.add(ch);
		}
		c.setStockoutDetailReals(reals);
		return c;
	}

	/** 按出库时间（yyyy-MM-dd HH:mm:ss，含两端）筛选，新的在前，分页从0开始 */
	private Object stockoutQuery(Shop shop, com.ralnobex.official.http.object.stockout.QueryRequest req) {
		List<IStockout> found = new ArrayList<>();
		for (int i = shop.orders.size() - 1; i >= 0; i--) {
			IStockout o = shop.orders.get(i);
			if ((empty(req.getStartTime()) || o.getCreateTimeStr().compareTo(req.getStartTime()) >= 0)
					&& (empty(req.getEndTime()) || o.getCreateTimeStr().compareTo(req.getEndTime()) <= 0))
				found.add(o);
		}
		List<IStockout> out = new ArrayList<>();
		for (IStockout o : page(found, req.getPage(), req.getLimit()))
			out.add(outOrder(shop, o, false));
		com.ralnobex.official.http.object.stockout.QueryResponse r = ok(new com.ralnobex.official.http.object.stockout.QueryResponse());
		r.setStockouts(out);
		r.setTotal(found.size());
		return r;
	}

	// ---- 客户 ----

	private Object customerQuery(Shop shop, com.ralnobex.official.http.object.customer.QueryRequest req) {
		String kw = req.getKeywords();
		List<ICustomer> found = new ArrayList<>();
		for (ICustomer c : shop.customers)
			if (empty(kw) || (c.getName() != null && c.getName().contains(kw))
					|| (c.getMobilephone() != null && c.getMobilephone().contains(kw)))
				found.add(c);
		List<ICustomer> out = new ArrayList<>();
		for (ICustomer c : page(found, req.getPage(), req.getLimit()))
			out.add(copy(c));
		com.ralnobex.official.http.object.customer.QueryResponse r = ok(new com.ralnobex.official.http.object.customer.QueryResponse());
		r.setCustomers(out);
		r.setTotal(found.size());
		return r;
	}

	private Object customerSave(Shop shop, ICustomer in) {
		if (in == null || empty(in.getName()))
			return fail("客户姓名不能为空");
		ICustomer c = null;
		for (ICustomer e : shop.customers)
			if (e.getCustomerId().equals(in.getCustomerId()))
				c = e;
		if (c == null) {
			c = new ICustomer();
			c.setCustomerId(nextId++);
			c.setCreateTimeStr(now());
			shop.customers.add(c);
		}
		c.setName(in.getName());
		if (in.getMobilephone() != null) c.setMobilephone(in.getMobilephone());
		if (in.getTelphone() != null) c.setTelphone(in.getTelphone());
		if (in.getAddress() != null) c.setAddress(in.getAddress());
		if (in.getEmail() != null) c.setEmail(in.getEmail());
		if (in.getCompanyName() != null) c.setCompanyName(in.getCompanyName());
		if (in.getCompanyAddress() != null) c.setCompanyAddress(in.getCompanyAddress());
		com.ralnobex.official.http.object.customer.SaveResponse r = ok(new com.ralnobex.official.http.object.customer.SaveResponse());
		r.setCustomer(copy(c));
		return r;
	}
}
