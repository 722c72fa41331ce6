package com.bribedex.core.hibernate;

import com.bribedex.core.exception.ServiceException;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Title: IHibernateDaoSys
 * </p>
 * <p>
 * Description: HibernateDaoSysImpl的接口
 * </p>
 */
public interface IHibernateDaoSys {

	/**
	 * Every data method in this contract reports failures as a ServiceException. Implementations
	 * wrap any exception from the persistence layer, including parameter-check failures, under the
	 * database error code, so callers cannot tell the cause from the code alone and must inspect
	 * the wrapped exception. The session helpers further down (clearSession, flush, evict,
	 * getIdentifierPropertyName) declare no exception and pass Hibernate errors through unchanged.
	 * save stores a new object; use saveOrUpdate when it is unknown whether the object already
	 * exists.
	 */
	public void save(Object vo) throws ServiceException;

	/**
	 * 更新vo到数据库
	 * 
	 * @param vo
	 *            VO更新VO对象
	 * @throws ServiceException
	 */
	public void update(Object vo) throws ServiceException;


	/**
	 * 如果此VO不存在就保存到数据库，否则更新它
	 * 
	 * @param vo
	 *            VO 更新VO对象
	 * @throws ServiceException
	 */
	public void saveOrUpdate(Object vo) throws ServiceException;

	/**
	 * 如果此VO不存在就保存到数据库，否则更新它
	 * @param list
	 * @throws ServiceException
	 */
	public void saveOrUpdateAll(Collection<Object> list) throws ServiceException;

	/**
	 * 删除vo
	 * @param vo
	 * @throws ServiceException
	 */
	public void delete(Object vo) throws ServiceException;

	/**
	 * 删除所有包含的VO
	 * @param list
	 * @throws ServiceException
	 */
	public void deleteAll(Collection<Object> list) throws ServiceException;

	/** 查找voClass对应数据库中表的所有记录 */
	public List findVOAll(Class voClass) throws ServiceException;

	/**
	 * 用VO对象上的id加载VO上的所有其他字段. 该方法只是加载上来，并没有用select语法读取
	 * 
	 * @param vo
	 * @param objectId
	 * @throws ServiceException
	 */
	public void loadVO(Object vo, Long objectId) throws ServiceException;
	/**
	 * Use this overload when the entity's identifier is mapped as a String, and the Long overload
	 * for numeric ids. For the finders that follow, positional "?" parameters are bound from
	 * params in array order starting at index 0, and a null params array binds nothing. In the
	 * paged variants, pageNo is 1-based and pages 0 and 1 return the same first rows. The list
	 * variants bind listObject to the named parameter listName, in addition to the positional
	 * values.
	 */
	public void loadVO(Object vo, String objectId) throws ServiceException;
	/**
	 * 执行hql对数据库的查询
	 * @param hql         hql命令
	 * @param params      参数
	 * @param pageNo      当前页
	 * @param pageSize    每页总数
	 * @return
	 * @throws ServiceException
	 */
	public List findByHql(final String hql, final Object[] params,
			final int pageNo, final int pageSize) throws ServiceException;

	/**
	 * 执行hql对数据库的查询,hql语句中含有不固定长度的参数。
	 * 
	 * @param hql 		hql命令
	 * @param params 	设定“？”号的值，该值将从0开始设，在此为设定正确的参数位移。
	 * @param pageNo 	当前页
	 * @param pageSize 	每页的总数
	 * @return
	 * @throws ServiceException
	 */
	public List findByHql(final String hql, final Object[] params,
			final int pageNo, final int pageSize, final String listName,
			final List listObject) throws ServiceException;

	/**
	 * 执行hql对数据库的查询（不分页）
	 * 
	 * @param hql hql命令
	 * @param params 参数
	 * @return
	 * @throws ServiceException
	 */
	public List findByHql(final String hql, final Object[] params)
			throws ServiceException;

	/**
	 * 执行hql对数据库的查询（不分页）,hql语句中含有不固定长度的参数。
	 * 
	 * @param hql 		hql命令
	 * @param params 	设定“？”号的值，该值将从0开始设，在此为设定正确的参数位移。
	 * @return
	 * @throws ServiceException
	 */
	public List findByHql(final String hql, final Object[] params,
			final String listName, final List listObject)
			throws ServiceException;

	/**
	 * 根据命名查询名称名进行分页查询
	 * 
	 * @param qName
	 *            命名查询名称
	 * @param params
	 *            参数
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页总数
	 * @return
	 * @throws ServiceException
	 */
	public List findByQueryName(final String qName, final Object[] params,
			final int pageNo, final int pageSize) throws ServiceException;

	/**
	 * 根据命名查询名称名进行查询
	 * 
	 * @param qName
	 *            命名查询名称
	 * @param params
	 *            参数
	 * @return
	 * @throws ServiceException
	 */
	public List findByQueryName(final String qName, final Object[] params)
			throws ServiceException;

	/**
	 * 根据命名查询名称名进行查询
	 * 
	 * @param qName
	 *            命名查询名称
	 * @param params
	 *            参数
	 * @return
	 * @throws ServiceException
	 */
	public List findByQueryName(final String qName, final Object[] params,
			final String listName, final List listObject)
			throws ServiceException;

	/**
	 * 根据命名查询名称名进行分页查询
	 * 
	 * @param qName
	 *            命名查询名称
	 * @param params
	 *            参数
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页总数
	 * @return
	 * @throws ServiceException
	 */
	public List findByQueryName(final String qName, final Object[] params,
			final int pageNo, final int pageSize, final String listName,
			final List listObject) throws ServiceException;

	/**
	 * 执行hql进行更新
	 * @param hql hql命令
	 * @param params 参数
	 * @return
	 * @throws ServiceException
	 */
	public int executeHql(final String hql, final Object[] params)
			throws ServiceException;

	/**
	 * 根据命名查询名称执行hql进行更新
	 * @param qName 命名查询名称
	 * @param params 参数
	 * @return
	 * @throws ServiceException
	 */
	public int executeQueryName(final String qName, final Object[] params)
			throws ServiceException;

	/**
	 * 获取总记录条数．可以是命名查询，也可以是hql语句 例如来进行查询：
	 * 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在想用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句 "from MRPMMACHINEFILE m,MRPMTLTYPEFILE
	 * where m.tltypefilenumber=TLTFILENUMBER "是hql格式
	 * @param qName
	 *            HQL语句或者命名查询名称
	 * @param params
	 *            参数
	 * @param isNamedQuery
	 *            是否是命名查询
	 * @return
	 * @throws ServiceException
	 */
	public long findTotalNumOfRecord(final String qName, final Object[] params,
			final boolean isNamedQuery) throws ServiceException;

	/**
	 * 获取总记录条数．可以是命名查询，也可以是hql语句 例如来进行查询：
	 * 可以在"ggb.hbm.xml"下找到想要命名查询的名称。 而要找qName中的参数？
	 * 可以在想用命名查询xml中的找到类似： from QCMMESSAGEINFO h WHERE
	 * h.LEFTUSERNAME=?的“；”前的语句 "from MRPMMACHINEFILE m,MRPMTLTYPEFILE
	 * where m.tltypefilenumber=TLTFILENUMBER "是hql格式
	 * @param qName
	 *            HQL语句或者命名查询名称
	 * @param params
	 *            参数
	 * @param isNamedQuery
	 *            是否是命名查询
	 * @param listName 参数List代号
	 * @param listObject 参数List结果集
	 * @return
	 * @throws ServiceException
	 */
	public long findTotalNumOfRecord(final String qName, final Object[] params,
			final boolean isNamedQuery, final String listName,
			final List listObject) throws ServiceException;

	/**
	 * 清除hibernate中的session
	 */
	public void clearSession();

	/**
	 * 根据sql语法查询 注意：参数在sql中相应应为“?”，参数一定要有顺序
	 * @param sql
	 * @param params
	 * @throws ServiceException
	 * @return
	 */
	public List findBySql(final String sql, final Object[] params)
			throws ServiceException;

	/**
	 * <p>
	 * 方法名称: getIdentifierPropertyName|描述: 获取该VO的主键名
	 * </p>
	 * 
	 * @param voName
	 * @return String 返回主键名
	 */
	public String getIdentifierPropertyName(String voName);

	/**
	 * 刷新缓存
	 */
	public void flush();

	/**
	 * 从Hibernate的session缓存中清除指定对象
	 * @param obj 对象
	 */
	public void evict(Object obj);

	/**
	 * 根据命名查询名称名进行查询
	 * 
	 * @param qName
	 * @param params
	 * @param listName
	 * @param listObject
	 */
	public List findByQueryName(final String qName, final String listName,
			final List listObject, final Object[] params, final int pageNo,
			final int pageSize) throws ServiceException;
}
