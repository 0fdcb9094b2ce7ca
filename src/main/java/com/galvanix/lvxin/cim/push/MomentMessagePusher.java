/*
 * Notifies users about moments, comments and praise. Publish and delete events go through push to
 * the accounts momentRuleService returns for the author, with one stored copy per account.
 * Comment, praise and comment-deletion notices go to a single receiver through
 * DefaultMessagePusher, which stores and sends them in the calling task.
 */
package com.galvanix.lvxin.cim.push;

import com.galvanix.lvxin.model.Comment;
import com.galvanix.lvxin.model.Message;
import com.galvanix.lvxin.model.Moment;
import com.galvanix.lvxin.repository.MessageRepository;
import com.galvanix.lvxin.service.MomentRuleService;
import com.galvanix.lvxin.util.JSONUtils;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class MomentMessagePusher extends BaseMessagePusher {

	@Resource
	private MomentRuleService momentRuleService;

	@Resource
	private MessageRepository messageRepository;


	@Resource
	private DefaultMessagePusher defaultMessagePusher;

	@Override
	@Async("pushTaskExecutor")
	public void push(Message message) {
		// Receivers are whatever queryFilteredList returns for the author; an empty list sends
		// nothing.
		List<String> accountList = momentRuleService.queryFilteredList(message.getSender());
		super.push(message, accountList);
	}

	@Async("pushTaskExecutor")
	public void notifyPublishEvent(Moment moment) {
		Message message = new Message();
		message.setAction("500");
		message.setSender(moment.getAccount());
		message.setContent(String.valueOf(moment.getId()));
		// Called on this directly, so push runs inside this async task rather than being queued
		// again.
		this.push(message);
	}

	@Async("pushTaskExecutor")
	public void notifyDeleteEvent(Moment moment) {
		Message message = new Message();
		message.setAction("503");
		message.setContent(String.valueOf(moment.getId()));
		message.setSender(moment.getAccount());
		this.push(message);

		// Runs after the delete notice is pushed. It removes all stored "500" notices from the
		// author, whichever moment they name.
		messageRepository.deleteBySenderAndAction(moment.getAccount(), "500");
	}

	/**
	 * 评论删除，通知朋友圈作者
	 */
	@Async("pushTaskExecutor")
	public void notifyDeleteComment(String authorAccount, Comment comment) {

		//评论人就是作者时不通知
		if(Objects.equals(comment.getAccount(), authorAccount)) {
			return;
		}

		Message message = new Message();
		message.setSender(comment.getAccount());
		message.setContent(String.valueOf(comment.getId()));
		message.setAction("504");
		message.setReceiver(authorAccount);
		// DefaultMessagePusher.push is called here without preHandle, so the message is saved and
		// sent within this task.
		defaultMessagePusher.push(message);
	}

	/**
	 * 点赞的消息，推送给朋友圈作者
	 */
	@Async("pushTaskExecutor")
	public void notifyPraiseMessage(String authorAccount, Comment comment) {

		if(Objects.equals(comment.getAccount(), authorAccount))
			return;

		Message praiseMessage = new Message();
		praiseMessage.setSender(comment.getAccount());
		praiseMessage.setContent(JSONUtils.toJSONString(comment));
		praiseMessage.setAction("501");
		praiseMessage.setReceiver(authorAccount);
		praiseMessage.setExtra(String.valueOf(comment.getId()));

		defaultMessagePusher.push(praiseMessage);
	}

	/**
	 * 评论的消息，推送给所有相关人
	 */
	@Async("pushTaskExecutor")
	public void notifyCommentMessage(String authorAccount, Comment comment) {
		/*
		 * 评论，对朋友圈作者发信息通知
		 * */
		Message commentMessage = new Message();
		// One message object serves both notices; the second push changes its id, receiver and
		// action after the first has been saved and sent.
		commentMessage.setSender(comment.getAccount());
		commentMessage.setContent(JSONUtils.toJSONString(comment));
		commentMessage.setExtra(String.valueOf(comment.getId()));

		//作者 != 评论人
		boolean isAnswerNotAuthor = !comment.getAccount().equals(authorAccount);
		if (isAnswerNotAuthor) {
			commentMessage.setAction("501");
			commentMessage.setReceiver(authorAccount);
			defaultMessagePusher.push(commentMessage);
		}

		//回复人 != 作者
		boolean isReplyNotAuthor = !authorAccount.equals(comment.getReply());
		//回复类型的评论，对回复人推送消息
		boolean isReplyComment = comment.getType().equals("1");
		if (isReplyComment && isReplyNotAuthor) {
			// A new id, so this notice is stored beside the author's one instead of over it.
			commentMessage.setId(0);
			commentMessage.setReceiver(comment.getReply());
			commentMessage.setAction("502");
			defaultMessagePusher.push(commentMessage);
		}
	}
}
