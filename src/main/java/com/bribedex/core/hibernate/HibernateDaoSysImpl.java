/*
 * Gives services one data-access object over Spring's HibernateTemplate for saving, updating,
 * deleting and loading entities, running HQL, named and native SQL queries with optional paging,
 * counting rows, and managing the current session. Each query method builds a HibernateCallback.
 * Its doInHibernate binds "?" values from params by zero-based position, may bind one named
 * collection parameter, applies paging, and returns the result of list, executeUpdate or
 * uniqueResult. Exceptions from the template-backed methods are caught and rethrown as
 * ServiceException with ERRORCODE_DATABASE. For the same HQL or named query, findTotalNumOfRecord
 * gives the total and a paged finder gives one page.
 */
package com.bribedex.core.hibernate;

import com.bribedex.core.base.AppConstants;
import com.bribedex.core.base.StringUtil;
import com.bribedex.core.exception.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * <p>
 * Title: HibernateDaoSysImpl
 * </p>
 * <p>
 * Description: 封装了常用的hibernate对数据库的操作，它继承了spring的hibernate组件的HibernateDaoSupport
 * </p>
 */

public class HibernateDaoSysImpl extends HibernateDaoSupport implements
		IHibernateDaoSys {
	/**
	 * Shared by all instances; only debug messages about collection sizes and paging offsets go
	 * through it.
	 */
	protected static final Log logger = LogFactory
			.getLog(HibernateDaoSysImpl.class);

	public HibernateDaoSysImpl() {
		super();
	}

	/**
	 * Whatever exception the template raises, it is wrapped in a ServiceException carrying
	 * ERRORCODE_DATABASE, so callers only ever need to catch that one type.
	 */
	public void save(final Object vo) throws ServiceException {
		try {
			super.getHibernateTemplate().save(vo);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 更新vo到数据库
	 * 
	 * @param vo
	 *            VO更新VO对象
	 * @throws ServiceException
	 */
	public void update(final Object vo) throws ServiceException {
		try {
			super.getHibernateTemplate().update(vo);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * Hibernate itself decides between insert and update for this one object; failures are wrapped
	 * the same way as in save.
	 */
	public void saveOrUpdate(final Object vo) throws ServiceException {
		try {
			super.getHibernateTemplate().saveOrUpdate(vo);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	public void saveOrUpdateAll(final Collection<Object> list)
			throws ServiceException {
		try {
			super.getHibernateTemplate().saveOrUpdateAll(list);
			// The size is logged only after the template call returns, so a batch that fails
			// partway logs nothing here.
			logger.debug("saveOrUpdateAll: size" + list.size());
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	public void delete(final Object vo) throws ServiceException {
		try {
			super.getHibernateTemplate().delete(vo);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	public void deleteAll(final Collection<Object> list) throws ServiceException {
		try {
			// Removes every entity in the collection through a single template call; an error on
			// any element ends in the one ServiceException below.
			super.getHibernateTemplate().deleteAll(list);
			logger.debug("deleteAll size:" + list.size());
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 查找voClass对应数据库中表的所有记录
	 * 
	 * @param voClass
	 * @return
	 * @throws ServiceException
	 */
	public List findVOAll(final Class voClass) throws ServiceException {
		try {
			// loadAll returns every row of the mapped table as entities, with no paging or
			// filtering, so a large table comes back whole.
			List<Object> list = getHibernateTemplate().loadAll(voClass);
			if (list == null || list.size() < 1) {
				// 如果说list为空,则要返回空List
				return new ArrayList();
			} else {
				// Callers never receive null from this method, only a list that may be empty.
				return list;
			}
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 用VO对象上的id加载VO上的所有其他字段. 该方法只是加载上来，并没有用select语法读取
	 * 
	 * @param vo
	 * @param objectId
	 * @throws ServiceException
	 */
	public void loadVO(final Object vo, final Long objectId)
			throws ServiceException {
		try {
			// HibernateTemplate.load(Object, Serializable) reads the persistent state for this id
			// into the vo instance passed in, rather than returning a new object; the String
			// overload below differs only in the key type.
			getHibernateTemplate().load(vo, objectId);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	public void loadVO(final Object vo, final String objectId)
			throws ServiceException {
		try {
			getHibernateTemplate().load(vo, objectId);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 执行hql对数据库的查询
	 * @param hql
	 *            hql命令
	 * @param params
	 *            需要传递的参数，它一定要是有顺序的。(以数字表示) 如hql命令中是： from
	 *            com.ggb.qcm.user.vo.QcmuserInfoVO
	 *            where pusername=? and ppassword=? pusername相对响应的是：params[0]
	 *            pppassword相对响应的是：params[1]
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页的总数
	 * @throws ServiceException
	 * @return
	 */
	public List findByHql(final String hql, final Object[] params,
			final int pageNo, final int pageSize) throws ServiceException {
		try {
			// checkParamsEqual compares the HQL with params using "?" as the marker, and when it
			// reports false the query is never built. Only the HQL and SQL methods run this check;
			// the named-query methods bind params without it.
			if (StringUtil.checkParamsEqual(hql, params, "?") == false) {
				throw new ServiceException(AppConstants.ERRORCODE_PARAMERROR,
						"参数有误", null);
			}
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							Query queryObject = session.createQuery(hql);
							int sizeNum = pageSize > 0 ? pageSize
									: AppConstants.PAGESIZE_DEFAULT;
							// A negative pageNo becomes page 1, but 0 is kept and gives offset (0
							// - 1) * sizeNum, which the clamp turns into 0, so pages 0 and 1 both
							// start at the first row. Example: pageNo 3 and pageSize 20 give
							// offset 40 and at most 20 rows, rows 41 to 60.
							int curPage = pageNo >= 0 ? pageNo : 1;
							int offset = (curPage - 1) * sizeNum;
							if (offset <= 0) {
								offset = 0;
							}
							queryObject.setFirstResult(offset);
							// sizeNum, which uses AppConstants.PAGESIZE_DEFAULT in place of a
							// pageSize of zero or less, feeds both the offset and the row limit.
							queryObject.setMaxResults(sizeNum);
							// The message prints the caller's pageSize, so a pageSize of 0 appears
							// as 0 even though the default was applied through sizeNum.
							if (logger.isDebugEnabled()) {
								logger.debug("offset:" + offset + "; pageSize:"
										+ pageSize);
							}
							// Values bind by zero-based position, so params[0] fills the first "?"
							// in the HQL; a null params array binds nothing.
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 执行hql对数据库的查询,hql语句中含有不固定长度的参数。
	 * @param hql 											hql命令
	 * @param params 设定“？”号的值，该值将从0开始设，在此为设定正确的参数位移。
	 * @param pageNo 										当前页
	 * @param pageSize 									每页的总数
	 * @param listName 									名称代号
	 * @param listObject 								参数
	 * @return
	 * @throws ServiceException
	 */
	public List findByHql(final String hql, final Object[] params,
			final int pageNo, final int pageSize, final String listName,
			final List listObject) throws ServiceException {
		try {
			if (StringUtil.checkParamsEqual(hql, params, "?") == false) {
				throw new ServiceException(AppConstants.ERRORCODE_PARAMERROR,
						"参数有误", null);
			}
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							Query queryObject = session.createQuery(hql);
							int sizeNum = pageSize > 0 ? pageSize
									: AppConstants.PAGESIZE_DEFAULT;
							// Paging follows the same rules as the four-argument findByHql:
							// negative pages become 1, offsets below zero become 0.
							int curPage = pageNo >= 0 ? pageNo : 1;
							int offset = (curPage - 1) * sizeNum;
							if (offset <= 0) {
								offset = 0;
							}
							queryObject.setFirstResult(offset);
							queryObject.setMaxResults(sizeNum);
							if (logger.isDebugEnabled()) {
								logger.debug("offset:" + offset + "; pageSize:"
										+ pageSize);
							}
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							// Binds the named parameter listName to the whole collection, which
							// Hibernate expands into a value list, as used with "in (:name)".
							// Positional "?" values and this named parameter are set on the same
							// query.
							queryObject.setParameterList(listName, listObject);
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 执行hql对数据库的查询,hql语句中含有不固定长度的参数。
	 * @param hql 											hql命令
	 * @param params 设定“？”号的值，该值将从0开始设，在此为设定正确的参数位移。
	 * @param listName 									名称代号
	 * @param listObject 								参数
	 * @return
	 * @throws ServiceException
	 */
	public List findByHql(final String hql, final Object[] params,
			final String listName, final List listObject)
			throws ServiceException {
		try {
			if (StringUtil.checkParamsEqual(hql, params, "?") == false) {
				throw new ServiceException(AppConstants.ERRORCODE_PARAMERROR,
						"参数有误", null);
			}
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							Query queryObject = session.createQuery(hql);
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							// No first-result or max-results limit is set here, so every row
							// matching both the positional values and the collection is returned.
							queryObject.setParameterList(listName, listObject);
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 执行hql对数据库的查询（不分页）
	 * @param hql 		hql命令
	 * @param params参数
	 * @throws ServiceException
	 * @return
	 */
	public List findByHql(final String hql, final Object[] params)
			throws ServiceException {
		try {
			if (StringUtil.checkParamsEqual(hql, params, "?") == false) {
				throw new ServiceException(AppConstants.ERRORCODE_PARAMERROR,
						"参数有误", null);
			}
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							// Unlike the paged variant, no limit is applied, so all matching rows
							// are loaded into memory at once.
							Query queryObject = session.createQuery(hql);
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 根据qName命名查询名称来进行查询： 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在想用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句
	 * 
	 * @param qName
	 *            命名查询名称
	 * @param params
	 *            参数
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页的总数
	 * @throws ServiceException
	 * @return
	 */
	public List findByQueryName(final String qName, final Object[] params,
			final int pageNo, final int pageSize) throws ServiceException {
		try {
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							// getNamedQuery looks the query up by name in the mapping metadata; an
							// unknown name raises a Hibernate exception, which the catch below
							// wraps like any database error.
							Query queryObject = session.getNamedQuery(qName);
							int sizeNum = pageSize > 0 ? pageSize
									: AppConstants.PAGESIZE_DEFAULT;
							// Same page arithmetic as findByHql: pageNo 2 with pageSize 0 uses the
							// default size and skips one default-sized page.
							int curPage = pageNo >= 0 ? pageNo : 1;
							int offset = (curPage - 1) * sizeNum;
							if (offset <= 0) {
								offset = 0;
							}
							queryObject.setFirstResult(offset);
							queryObject.setMaxResults(sizeNum);
							if (logger.isDebugEnabled()) {
								logger.debug("offset:" + offset + "; pageSize:"
										+ pageSize);
							}
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 根据qName命名查询名称来进行查询： 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在想用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句
	 * 
	 * @param qName
	 * @param params
	 * @throws ServiceException
	 * @return
	 */
	public List findByQueryName(final String qName, final Object[] params)
			throws ServiceException {
		try {
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							// Named lookup with positional binding only and no paging; the full
							// result list is returned.
							Query queryObject = session.getNamedQuery(qName);
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 根据qName命名查询名称来进行查询： 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在想用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句
	 * 
	 * @param qName
	 * @param params
	 * @throws ServiceException
	 * @return
	 */
	public List findByQueryName(final String qName, final Object[] params,
			final String listName, final List listObject)
			throws ServiceException {
		try {
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							Query queryObject = session.getNamedQuery(qName);
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							// The named query must declare a parameter called listName, or
							// Hibernate rejects this binding and the call ends in a
							// ServiceException.
							queryObject.setParameterList(listName, listObject);
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 根据qName命名查询名称来进行查询： 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在想用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句
	 * 
	 * @param qName
	 * @param params
	 * @param pageNo
	 * @param pageSize
	 * @param listName
	 * @param listObject
	 * @throws ServiceException
	 * @return
	 */
	public List findByQueryName(final String qName, final Object[] params,
			final int pageNo, final int pageSize, final String listName,
			final List listObject) throws ServiceException {
		try {
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							Query queryObject = session.getNamedQuery(qName);
							int sizeNum = pageSize > 0 ? pageSize
									: AppConstants.PAGESIZE_DEFAULT;
							int curPage = pageNo >= 0 ? pageNo : 1;
							// Offset comes from the adjusted page and size before the collection
							// and positional values are bound; binding does not change which slice
							// is returned.
							int offset = (curPage - 1) * sizeNum;
							if (offset <= 0) {
								offset = 0;
							}
							queryObject.setFirstResult(offset);
							queryObject.setMaxResults(sizeNum);
							if (logger.isDebugEnabled()) {
								logger.debug("offset:" + offset + "; pageSize:"
										+ pageSize);
							}
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							queryObject.setParameterList(listName, listObject);
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}
	
	/**
	 * 根据qName命名查询名称来进行查询： 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在相用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句
	 * 
	 * @param qName
	 * @param params
	 * @param pageNo
	 * @param pageSize
	 * @param listName
	 * @param listObject
	 * @throws ServiceException
	 * @return
	 */
	public List findByQueryName(final String qName, final String listName, final List listObject, final Object[] params,
			final int pageNo, final int pageSize) throws ServiceException {
		try {
			return (List) this.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							// This overload takes the list arguments before params. It binds the
							// collection before the positional values, and apart from these two
							// orders it matches the paged named-query variant above.
							Query queryObject = session.getNamedQuery(qName);
							int sizeNum = pageSize > 0 ? pageSize
									: AppConstants.PAGESIZE_DEFAULT;
							int curPage = pageNo >= 0 ? pageNo : 1;
							int offset = (curPage - 1) * sizeNum;
							if (offset <= 0) {
								offset = 0;
							}
							queryObject.setFirstResult(offset);
							queryObject.setMaxResults(sizeNum);
							if (logger.isDebugEnabled()) {
								logger.debug("offset:" + offset + "; pageSize:"
										+ pageSize);
							}
							queryObject.setParameterList(listName, listObject);
							if (params != null) {
								for (int i = 0; i < params.length; i++) {
									queryObject.setParameter(i, params[i]);
								}
							}
							return queryObject.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}
	
	/**
	 * 执行hql进行更新
	 * 
	 * @param hql
	 *            hql命令
	 * @param params
	 *            参数
	 * @throws ServiceException
	 * @return int
	 */
	public int executeHql(final String hql, final Object[] params)
			throws ServiceException {
		try {
			if (StringUtil.checkParamsEqual(hql, params, "?") == false) {
				throw new ServiceException(AppConstants.ERRORCODE_PARAMERROR,
						"参数有误", null);
			}
			// The callback must return an Object, so the affected-row count from executeUpdate is
			// boxed here and unboxed with intValue for the caller.
			return ((Integer) getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							Query query = session.createQuery(hql);
							if (params != null) {
								for (int i = 0, length = params.length; i < length; i++) {
									query.setParameter(i, params[i]);
								}
							}
							// executeUpdate runs the bulk HQL statement directly in the database
							// and returns the number of rows affected; flush then pushes any
							// pending changes held by this session to the database before the
							// callback returns.
							int rtn = query.executeUpdate();
							session.flush();
							return new Integer(rtn);
						}
					})).intValue();
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 根据命名查询名称执行hql进行更新
	 * 
	 * @param qName
	 *            命名查询名称
	 * @param params
	 *            参数
	 * @throws ServiceException
	 * @return int
	 */
	public int executeQueryName(final String qName, final Object[] params)
			throws ServiceException {
		try {

			// Named bulk update with no checkParamsEqual step; positional values bind exactly as
			// in executeHql, and the row count comes back the same way.
			return ((Integer) getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							Query query = session.getNamedQuery(qName);
							if (params != null) {
								for (int i = 0, length = params.length; i < length; i++) {
									query.setParameter(i, params[i]);
								}
							}
							int rtn = query.executeUpdate();
							session.flush();
							return new Integer(rtn);
						}
					})).intValue();
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 获取总记录条数．可以是命名查询，也可以是hql语句 例如来进行查询：
	 * 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在相用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句 "from MRPMMACHINEFILE m,MRPMTLTYPEFILE
	 * where m.tltypefilenumber=TLTFILENUMBER "是hql格式
	 * @param qName
	 *            hql语句
	 * @param params
	 *            参数
	 * @param isNamedQuery
	 *            是否命名查询(true:是， false：非)
	 * @throws ServiceException
	 * @return long
	 */
	public long findTotalNumOfRecord(final String qName, final Object[] params,
			final boolean isNamedQuery) throws ServiceException {
		try {
			Object obj = getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							// The count query prefixes "select count(*) as cou " to the HQL, so
							// the source must begin at its from clause with no select of its own.
							// Example: "from User u where u.name=?" becomes "select count(*) as
							// cou from User u where u.name=?".
							String countSQL = "";
							if (isNamedQuery) {
								// For a named query only its query string is reused; createQuery
								// parses it again as HQL below, so the named query must be HQL
								// rather than native SQL.
								Query queryObject = session.getNamedQuery(qName);
								countSQL = "select count(*) as cou "
										+ queryObject.getQueryString();
							} else {
								countSQL = "select count(*) as cou " + qName;
							}
							Query query = session.createQuery(countSQL);
							if (params != null) {
								for (int i = 0, length = params.length; i < length; i++) {
									query.setParameter(i, params[i]);
								}
							}
							// uniqueResult yields the single count value, and getLongFromObject
							// turns it into the long this method returns.
							return query.uniqueResult();
						}
					});

			return StringUtil.getLongFromObject(obj);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 获取总记录条数．可以是命名查询，也可以是hql语句 例如来进行查询：
	 * 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在相用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句 "from MRPMMACHINEFILE m,MRPMTLTYPEFILE
	 * where m.tltypefilenumber=TLTFILENUMBER "是hql格式
	 * @param qName
	 *            hql语句
	 * @param params
	 *            参数
	 * @param isNamedQuery
	 *            是否命名查询(true:是， false：非)
	 * @throws ServiceException
	 * @return long
	 */
	public long findTotalNumOfRecord(final String qName, final Object[] params,
			final boolean isNamedQuery, final String listName,
			final List listObject) throws ServiceException {
		try {
			Object obj = getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							String countSQL = "";
							if (isNamedQuery) {
								Query queryObject = session.getNamedQuery(qName);
								countSQL = "select count(*) as cou "
										+ queryObject.getQueryString();
							} else {
								countSQL = "select count(*) as cou " + qName;
							}
							// Pass the same params, listName and listObject given to the matching
							// finder, since this count query binds them the same way and must see
							// the same filters.
							Query query = session.createQuery(countSQL);
							if (params != null) {
								for (int i = 0, length = params.length; i < length; i++) {
									query.setParameter(i, params[i]);
								}
							}
							query.setParameterList(listName, listObject);//参数List设置
							return query.uniqueResult();
						}
					});

			return StringUtil.getLongFromObject(obj);
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 根据sql语法查询 注意：参数在sql中相应应为“?”，按顺序设置
	 * 
	 * @param sql
	 * @param params
	 * @throws ServiceException
	 * @return
	 */
	public List findBySql(final String sql, final Object[] params)
			throws ServiceException {
		try {
			// Native SQL gets the same "?" count check as HQL before anything is sent to the
			// database.
			if (StringUtil.checkParamsEqual(sql, params, "?") == false) {
				throw new ServiceException(AppConstants.ERRORCODE_PARAMERROR,
						"参数有误", null);
			}
			return (List) getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session)
								throws HibernateException {
							// createSQLQuery runs native SQL with no entity mapping, so each row
							// comes back as an Object[] when several columns are selected, or as a
							// single value for one column.
							SQLQuery query = session.createSQLQuery(sql);
							if (params != null) {
								for (int i = 0, length = params.length; i < length; i++) {
									query.setParameter(i, params[i]);
								}
							}
							return query.list();
						}
					});
		} catch (Exception ex) {
			throw new ServiceException(AppConstants.ERRORCODE_DATABASE,
					"数据库执行异常", ex);
		}
	}

	/**
	 * 清除hibernate中的session
	 */
	public void clearSession() {
		// Detaches every entity from the current session, so later changes to them are no longer
		// tracked or flushed. These session helpers sit outside any try/catch, so Hibernate
		// exceptions reach the caller unwrapped.
		super.getSession().clear();
	}

	/**
	 * <p>
	 * 方法名称: getIdentifierPropertyName|描述: 获取该VO的主键名
	 * </p>
	 * 
	 * @param voName
	 *            VO名称
	 * @return String 返回主键名
	 */
	public String getIdentifierPropertyName(String voName) {
		// getClassMetadata takes the entity name; for a name the factory does not map it returns
		// null, and the next line then throws NullPointerException.
		ClassMetadata meta = super.getSessionFactory().getClassMetadata(voName);
		return meta.getIdentifierPropertyName();
	}

	/**
	 * 刷新缓存
	 */
	public void flush() {
		// Writes pending changes held by the current session to the database now, instead of
		// waiting for the transaction to end.
		super.getSession().flush();
	}

	/**
	 * 排除某一对象在hibernate中的缓存
	 * @param obj VO对象
	 */
	public void evict(Object obj) {
		// Removes only this object from the session cache, leaving other entities attached and
		// tracked.
		super.getSession().evict(obj);
	}
}
