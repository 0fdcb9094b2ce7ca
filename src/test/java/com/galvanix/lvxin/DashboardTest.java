/*
 * Signs in through the dashboard's login form and checks redirects, the host pages, error pages,
 * upload size limits and the CORS header. send attaches a fresh token generated for account s1 to
 * each request it makes; the other requests go through LvxinTest's get and post.
 */
package com.galvanix.lvxin;

import com.galvanix.lvxin.service.AccessTokenService;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The dashboard over HTTP, as a manager's browser uses it.
 */
class DashboardTest extends LvxinTest {

	@Resource
	private AccessTokenService accessTokenService;

	private HttpResponse<String> send(String method, String path, String contentType, String body) throws Exception {
		// Each call generates a new token, so no token is reused between requests.
		return http.send(HttpRequest.newBuilder(URI.create(URL + path)).header("Content-Type", contentType)
				.header("access-token", accessTokenService.generate("s1")).method(method, BodyPublishers.ofString(body)).build(), BodyHandlers.ofString());
	}

	private int upload(String path, int length) throws Exception {
		// The body is only repeated x characters under a multipart type, because the check is on
		// its length, not its content.
		return send("POST", path, "multipart/form-data; boundary=b", "x".repeat(length)).statusCode();
	}

	@Test
	void signInGuardsTheDashboard() throws Exception {
		// Without a sign-in, the page answers with a redirect to the login page.
		assertTrue(get("/dashboard/host/list", "").headers().firstValue("Location").orElseThrow().endsWith("/dashboard/login"));
		assertTrue(post("/dashboard/login", "account=admin&password=wrong").body().contains("Wrong account or password"));
		assertEquals(302, get("/dashboard/host/list", "").statusCode());

		// The later requests rely on the shared client staying signed in after this.
		HttpResponse<String> signIn = post("/dashboard/login", "account=admin&password=admin");
		assertTrue(signIn.headers().firstValue("Location").orElseThrow().endsWith("/dashboard/host/list"));
		assertEquals(200, get("/dashboard/host/list", "").statusCode());
	}

	@Test
	void hostsAreAddedAndDeletedFromTheManagePage() throws Exception {
		post("/dashboard/login", "account=admin&password=admin");
		assertEquals(200, post("/dashboard/host", "ip=10.9.9.9").statusCode());
		assertTrue(get("/dashboard/host/list", "").body().contains("data-ip=\"10.9.9.9\""));

		// The delete goes through send, with a token header and an empty body.
		send("DELETE", "/dashboard/host/10.9.9.9", "text/plain", "");
		assertFalse(get("/dashboard/host/list", "").body().contains("10.9.9.9"));
	}

	@Test
	void errorsAnswerTheirOwnStatusAndPage() throws Exception {
		HttpResponse<String> notFound = get("/nowhere", "");
		assertEquals(404, notFound.statusCode());
		assertTrue(notFound.body().contains("404 Not Found"));
		// The login endpoint only takes POST, so a GET gets 405 and the matching error page.
		HttpResponse<String> notAllowed = get("/api/user/login", "");
		assertEquals(405, notAllowed.statusCode());
		assertTrue(notAllowed.body().contains("405 Method Not Allowed"));
		assertEquals(500, get("/http/500", "").statusCode());
	}

	@Test
	void uploadsLongerThanTheirLimitAreRefused() throws Exception {
		// The API upload refuses 2049 bytes and accepts 2048.
		assertEquals(413, upload("/api/file/upload", 2049));
		assertNotEquals(413, upload("/api/file/upload", 2048));

		post("/dashboard/login", "account=admin&password=admin");
		// The dashboard's user import and logo uploads refuse 1025 bytes, while organization
		// import accepts 1024.
		assertEquals(413, upload("/dashboard/user/import", 1025));
		assertEquals(413, upload("/dashboard/microapp/logo", 1025));
		assertNotEquals(413, upload("/dashboard/organization/import", 1024));
	}

	@Test
	void anyOriginIsAllowed() throws Exception {
		HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(URL + "/dashboard/login"))
				.header("Origin", "http://elsewhere.example").build(), BodyHandlers.ofString());
		// A request from any Origin is answered with the wildcard.
		assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
	}
}
