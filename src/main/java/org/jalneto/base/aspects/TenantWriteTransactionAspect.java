/*
 * Around each method that carries TenantWriteTransaction, the aspect begins a transaction, runs
 * the method, commits and returns the method's result. An exception thrown by the begin, the
 * method or the commit is logged, rolled back and rethrown unchanged.
 */
package org.jalneto.base.aspects;

import javax.persistence.PersistenceException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.jalneto.base.TenantEntityManagerProvider;
import org.jalneto.base.annotations.TenantWriteTransaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class TenantWriteTransactionAspect {

	private final Logger LOGGER = LoggerFactory.getLogger(TenantWriteTransactionAspect.class);

	private final TenantEntityManagerProvider tenantEntityManagerProvider;

	public TenantWriteTransactionAspect(TenantEntityManagerProvider tenantEntityManagerProvider) {
		this.tenantEntityManagerProvider = tenantEntityManagerProvider;
	}

	@Around("@annotation(tenantWriteTransaction)")
	public Object tenantTransaction(ProceedingJoinPoint joinPoint, TenantWriteTransaction tenantWriteTransaction) throws Throwable {

		Object proceed = null;

		try {
			LOGGER.debug("Starting transaction for: {}", joinPoint.getSignature().getName());

			tenantEntityManagerProvider.beginTransaction();

			proceed = joinPoint.proceed();

			// A nested annotated call that reaches this commit also ends the outer caller's
			// transaction, because both use the same manager on this thread.
			tenantEntityManagerProvider.commitTransaction();

		} catch (PersistenceException e) {
			LOGGER.error("Rollback transaction for: {}", joinPoint.getSignature().getName(), e);

			tenantEntityManagerProvider.rollbackTransaction();

			throw e;
		} catch (Exception e) {
			LOGGER.error("Rollback transaction for: {}", joinPoint.getSignature().getName(), e);

			tenantEntityManagerProvider.rollbackTransaction();

			throw e;
		}

		return proceed;
	}
}
