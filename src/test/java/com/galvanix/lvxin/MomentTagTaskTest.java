/*
 * Calls the moment pusher, the tag service, the JPA specifications and the two scheduled tasks
 * directly, then checks the results with SQL on MariaDB and on the SQLite copies. Notices are
 * written asynchronously, so tests wait with await before asserting. The database is shared with
 * the other test classes, so each test uses its own accounts and ids, and compares totals with
 * userRepository.count() rather than with fixed numbers.
 */
package com.galvanix.lvxin;

import com.galvanix.cim.sdk.server.model.CIMSession;
import com.galvanix.lvxin.cim.push.MomentMessagePusher;
import com.galvanix.lvxin.model.Comment;
import com.galvanix.lvxin.model.Group;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.MicroServer;
import com.galvanix.lvxin.model.Moment;
import com.galvanix.lvxin.model.Organization;
import com.galvanix.lvxin.model.Tag;
import com.galvanix.lvxin.model.User;
import com.galvanix.lvxin.repository.GroupRepository;
import com.galvanix.lvxin.repository.MessageRepository;
import com.galvanix.lvxin.repository.MicroServerRepository;
import com.galvanix.lvxin.repository.MomentRepository;
import com.galvanix.lvxin.repository.OrganizationRepository;
import com.galvanix.lvxin.repository.SessionRepository;
import com.galvanix.lvxin.repository.specification.GroupSpecification;
import com.galvanix.lvxin.repository.specification.MessageSpecification;
import com.galvanix.lvxin.repository.specification.MicroServerSpecification;
import com.galvanix.lvxin.repository.specification.MomentSpecification;
import com.galvanix.lvxin.repository.specification.OrganizationSpecification;
import com.galvanix.lvxin.repository.specification.SessionSpecification;
import com.galvanix.lvxin.repository.specification.UserSpecification;
import com.galvanix.lvxin.service.TagService;
import com.galvanix.lvxin.task.MessageDeleteTask;
import com.galvanix.lvxin.task.SQLiteDatabaseTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Moment notices, tags, the query specifications and the daily tasks, against the real MariaDB.
 */
class MomentTagTaskTest extends LvxinTest {

	@Resource
	private MomentMessagePusher momentMessagePusher;
	@Resource
	private TagService tagService;
	@Resource
	private MessageDeleteTask messageDeleteTask;
	@Resource
	private SQLiteDatabaseTask sqLiteDatabaseTask;
	@Resource
	private MessageRepository messageRepository;
	@Resource
	private GroupRepository groupRepository;
	@Resource
	private MomentRepository momentRepository;
	@Resource
	private OrganizationRepository organizationRepository;
	@Resource
	private SessionRepository sessionRepository;
	@Resource
	private MicroServerRepository microServerRepository;

	private static Comment comment(long id, String account, String type, String reply) {
		Comment comment = new Comment();
		comment.setId(id);
		comment.setAccount(account);
		comment.setType(type);
		comment.setReply(reply);
		return comment;
	}

	@Test
	void momentNoticesReachEveryOtherUserAndGoWithTheMoment() throws Exception {
		user("mo1");
		Moment moment = new Moment();
		moment.setId(77);
		moment.setAccount("mo1");
		momentMessagePusher.notifyPublishEvent(moment);
		// Every user except the author gets one 500 notice carrying the moment id, e.g. 4 users
		// give 3 rows.
		await(() -> count("select count(*) from t_message where sender = 'mo1' and action = '500' and content = '77'") == userRepository.count() - 1);
		assertEquals(0, count("select count(*) from t_message where receiver = 'mo1'"));

		momentMessagePusher.notifyDeleteEvent(moment);
		// Deleting the moment should add a 503 notice per other user and remove all of its 500
		// notices.
		await(() -> count("select count(*) from t_message where sender = 'mo1' and action = '503'") == userRepository.count() - 1
				&& count("select count(*) from t_message where sender = 'mo1' and action = '500'") == 0);
	}

	@Test
	void commentNoticesReachTheAuthorAndTheRepliedOneButNeverTheirOwnAuthor() throws Exception {
		// Moment author is c1. Comment 5 by c2 replying to c3 gives 501 to c1 and 502 to c3.
		// Comment 6 by c1 gives only 502 to c3. Praise 7 by c2 gives 501 to c1, and praise 8 by c1
		// gives nothing. Delete 9 by c2 gives 504 to c1, and delete 10 by c1 gives nothing, so 5
		// rows in all.
		momentMessagePusher.notifyCommentMessage("c1", comment(5, "c2", "1", "c3"));
		momentMessagePusher.notifyCommentMessage("c1", comment(6, "c1", "1", "c3"));
		momentMessagePusher.notifyPraiseMessage("c1", comment(7, "c2", "0", null));
		momentMessagePusher.notifyPraiseMessage("c1", comment(8, "c1", "0", null));
		momentMessagePusher.notifyDeleteComment("c1", comment(9, "c2", "0", null));
		momentMessagePusher.notifyDeleteComment("c1", comment(10, "c1", "0", null));
		// extra is shown when set, and content otherwise; sorting on the single column makes the
		// list order fixed.
		String sql = "select concat(action, ':', receiver, ':', coalesce(extra, content)) from t_message where receiver in ('c1', 'c2', 'c3') order by 1";
		await(() -> jdbc.queryForList(sql, String.class).size() == 5);
		// The pause lets any unexpected sixth row arrive before the exact comparison.
		Thread.sleep(200);
		assertEquals(List.of("501:c1:5", "501:c1:7", "502:c3:5", "502:c3:6", "504:c1:9"), jdbc.queryForList(sql, String.class));
	}

	@Test
	void tagsKeepTheirMembersPerOwner() {
		Tag tag = new Tag();
		tag.setName("family");
		tag.setSource("t1");
		tagService.save(tag);
		// Members merge without duplicates: a,b plus b,c gives a,b,c, and after removing a (the
		// absent member is a no-op) "b,c" is left.
		tagService.add(tag.getId(), List.of("a", "b"));
		tagService.add(tag.getId(), List.of("b", "c"));
		tagService.remove(tag.getId(), List.of("a"));
		tagService.remove(tag.getId(), List.of("not-a-member"));
		tag.setName("kin");
		tagService.update(tag);
		Tag stored = tagService.queryList("t1").get(0);
		// Members are expected to be stored comma-joined in the account field.
		assertEquals(List.of("kin", "b,c"), List.of(stored.getName(), stored.getAccount()));

		tagService.delete(tag.getId());
		assertEquals(List.of(), tagService.queryList("t1"));
	}

	/**
	 * String.valueOf turns ids, timestamps and nulls into comparable strings, e.g. 802 becomes
	 * "802".
	 */
	private static <T> List<String> map(List<T> list, Function<T, Object> field) {
		return list.stream().map(item -> String.valueOf(field.apply(item))).collect(Collectors.toList());
	}

	@Test
	void specificationsFilterAndOrderAsWritten() {
		// An empty probe filters nothing and so matches every user.
		assertEquals(userRepository.count(), userRepository.findAll(UserSpecification.of(new User())).size());
		user("spec1");
		User user = new User();
		user.setName("me spec");
		// Name matching is by substring: "me spec" occurs inside "Name spec1", and no other user's
		// name contains it.
		assertEquals(List.of("spec1"), map(userRepository.findAll(UserSpecification.of(user)), User::getAccount));

		jdbc.update("insert into t_message (id, receiver, action, timestamp) values (801, 'spec', '2', 1), (802, 'spec', '2', 2)");
		Message message = new Message();
		message.setReceiver("spec");
		// Expected newest first: 802 (timestamp 2) before 801 (timestamp 1).
		assertEquals(List.of("802", "801"), map(messageRepository.findAll(MessageSpecification.of(message)), Message::getId));

		jdbc.update("insert into t_group (name, category) values ('spec team', 'x'), ('spec club', 'x')");
		Group group = new Group();
		group.setName("spec");
		// Both names contain "spec"; the result is sorted by name, which is the reverse of the
		// insert order.
		assertEquals(List.of("spec club", "spec team"), map(groupRepository.findAll(GroupSpecification.of(group)), Group::getName));

		jdbc.update("insert into t_moment (account, type, timestamp) values ('spec', '1', 1), ('spec', '1', 2), ('spec', '2', 3)");
		Moment moment = new Moment();
		moment.setAccount("spec");
		moment.setType("1");
		// The type filter drops the type-2 row at timestamp 3; the rest are expected newest first.
		assertEquals(List.of("2", "1"), map(momentRepository.findAll(MomentSpecification.of(moment)), Moment::getTimestamp));

		Organization organization = new Organization();
		organization.setParentCode("o1");
		// o2 is the only child of o1 in the start data.
		assertEquals(List.of("o2"), map(organizationRepository.findAll(OrganizationSpecification.of(organization)), Organization::getCode));

		// "Spec Phone" matches both device models in part; the later bind_time is expected first.
		jdbc.update("insert into cim_session (account, state, bind_time, device_model, apns) values ('spec1', 1, 1, 'Spec Phone 1', 0), ('spec2', 1, 2, 'Spec Phone 2', 0)");
		CIMSession session = new CIMSession();
		session.setState(1);
		session.setDeviceModel("Spec Phone");
		assertEquals(List.of("spec2", "spec1"), map(sessionRepository.findAll(SessionSpecification.of(session)), CIMSession::getAccount));

		jdbc.update("insert into t_micro_server (account, name, timestamp) values ('1001', 'Spec Server', 0)");
		MicroServer server = new MicroServer();
		server.setAccount("1001");
		assertEquals(List.of("Spec Server"), map(microServerRepository.findAll(MicroServerSpecification.of(server)), MicroServer::getName));
	}

	@Test
	void dailyTasksDeleteObsoleteMessagesAndRebuildTheSQLiteCopies() throws Exception {
		long now = System.currentTimeMillis();
		// One row 31 days old and one 29 days old; only the 29-day row is expected to survive the
		// task.
		jdbc.update("insert into t_message (id, sender, timestamp) values (901, 'task', ?), (902, 'task', ?)",
				now - TimeUnit.DAYS.toMillis(31), now - TimeUnit.DAYS.toMillis(29));
		messageDeleteTask.execute();
		assertEquals(List.of(902L), jdbc.queryForList("select id from t_message where sender = 'task'", Long.class));

		user("task-user");
		jdbc.update("insert into t_organization (code, name) values ('task-org', 'Task')");
		sqLiteDatabaseTask.execute();
		// The SQLite files are rebuilt under target/bucket, the bucket path set on the context.
		assertTrue(sqlite(new File("target/bucket/sqlite/user.db"), "select account from t_user").contains("task-user"));
		assertTrue(sqlite(new File("target/bucket/sqlite/organization.db"), "select code from t_organization").contains("task-org"));
	}
}
