insert into UT_PARAM values ('b', '2');
