/*
 * Boots the Spring application with async work, scheduled jobs and Feign clients turned on. It
 * scans entities both in this application's model package and in the push SDK's server model, so
 * the SDK's session type can be stored as well. Two executors, built by the same helper, keep push
 * deliveries and remote calls on separate thread pools.
 */
package com.galvanix.lvxin;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@SpringBootApplication
@EnableAsync
@EnableScheduling
@EnableFeignClients
@EntityScan(basePackages = {"com.galvanix.lvxin.model", "com.galvanix.cim.sdk.server.model"})
public class LvxinApplication {

	public static void main(String[] args) {
		SpringApplication.run(LvxinApplication.class, args);
	}

	/**
	 * Runs the pushers' @Async deliveries.
	 */
	@Bean
	public ThreadPoolTaskExecutor pushTaskExecutor() {
		return createExecutor("push-");
	}

	/**
	 * Runs the @Async calls to other nodes and micro-servers.
	 */
	@Bean
	public ThreadPoolTaskExecutor feignTaskExecutor() {
		return createExecutor("feign-");
	}

	private ThreadPoolTaskExecutor createExecutor(String threadNamePrefix) {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		// The core size follows the machine's processor count, for example 8 threads on an 8-core
		// host; every other pool setting keeps the executor's default.
		executor.setCorePoolSize(Runtime.getRuntime().availableProcessors());
		executor.setThreadNamePrefix(threadNamePrefix);
		return executor;
	}
}
