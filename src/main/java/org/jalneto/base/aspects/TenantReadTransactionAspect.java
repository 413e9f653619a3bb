/*
 * Around each method that carries TenantReadTransaction, the aspect begins a transaction on the
 * calling thread's entity manager and runs the method. It then closes the transaction whether the
 * method returns or throws. The method's result is passed back, but nothing is committed.
 */
package org.jalneto.base.aspects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.jalneto.base.TenantEntityManagerProvider;
import org.jalneto.base.annotations.TenantReadTransaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class TenantReadTransactionAspect {

	private static final Logger LOGGER = LoggerFactory.getLogger(TenantReadTransactionAspect.class);

	private final TenantEntityManagerProvider tenantEntityManagerProvider;

	public TenantReadTransactionAspect(TenantEntityManagerProvider tenantEntityManagerProvider) {
		this.tenantEntityManagerProvider = tenantEntityManagerProvider;
	}

	@Around("@annotation(tenantReadTransaction)")
	public Object tenantTransaction(ProceedingJoinPoint joinPoint, TenantReadTransaction tenantReadTransaction) throws Throwable {

		Object proceed;

		LOGGER.debug("Starting transaction for: {}", joinPoint.getSignature().getName());

		// A transaction that is already active on this thread is reused, and the close below then
		// ends it for the outer caller as well.
		tenantEntityManagerProvider.beginTransaction();

		try {
			proceed = joinPoint.proceed();
		} finally {
			tenantEntityManagerProvider.closeTransaction();
		}

		return proceed;
	}
}
