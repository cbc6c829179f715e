/*
 * Produces a new Token value object from no input.
 */
package cn.com.ixvolio.spark.auth.service;

import cn.com.ixvolio.spark.auth.entity.vo.Token;

public interface TokenService {
  Token generateToken();
}
